package com.torvero.yst.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * keeps bitmaps by key and frees them
 */

public class BitmapManager
{
    private HashMap<String, Bitmap> bitmapmapper = new HashMap<String, Bitmap>();

    /**
     * get bitmap from the table.
     * 
     * @param path the path of bitmap's file
     * @return the bitmap, or null if none is stored
     */
    public Bitmap getBitmap(String path)
    {
        Bitmap bmpDraw=null;
        if(bitmapmapper!=null && path!=null && bitmapmapper.containsKey(path)){
        	bmpDraw = bitmapmapper.get(path);
        }
        return bmpDraw;
    }

    /**
     * set bitmap to the table
     * 
     * @param key
     * @param bitmap
     */
    public boolean setBitmap(String key, Bitmap bitmap)
    {
        boolean result = false;
        if (bitmapmapper != null && key != null && bitmap != null)
        {
            // An existing entry is replaced without recycling the old bitmap, so that bitmap stays
            // the caller's to free.
            if (!bitmapmapper.containsKey(key))
            {
                bitmapmapper.put(key, bitmap);
            }
            else
            {
                // remove
                bitmapmapper.remove(key);
                // insert
                bitmapmapper.put(key, bitmap);
            }
            result = true;
        }
        return result;
    }

    /**
     * remove bitmap from the table
     * 
     * @param key the key of the bitmap's file
     * @return true if a bitmap was removed
     */
    public boolean removeBitmap(final String key)
    {
        boolean result = false;
        if (bitmapmapper != null && key != null && bitmapmapper.containsKey(key))
        {
            bitmapmapper.remove(key);
            result = true;
        }
        return result;
    }

    /**
     * recycle bitmap from the file
     * 
     * @param key the key of the bitmap's path
     */
    public void recycleBitmapFromFile(final String key)
    {
        // Only recycles the bitmap; the entry stays in the map, so getBitmap keeps returning the
        // recycled bitmap until removeBitmap is called.
        Bitmap bmpDraw = getBitmap(key);
        if (bmpDraw != null)
        {
            if (!bmpDraw.isRecycled())
            {
                bmpDraw.recycle();
            }
        }
    }

    /**
     * free bitmap
     */
    public void freeBmp()
    {
        if (bitmapmapper != null)
        {
        	
        	debug("   size="+bitmapmapper.size());
            for (Map.Entry<String, Bitmap> entry : bitmapmapper.entrySet())
            {
                debug("_______________free:" + entry.getKey());
                // Each stored bitmap is recycled before the map is cleared, so any caller still
                // holding one of them now holds a recycled bitmap.
                recycleBitmapFromFile(entry.getKey());
            }
            bitmapmapper.clear();
            // The map is set to null after freeing, so afterwards getBitmap returns null and
            // setBitmap and removeBitmap return false; the instance cannot be reused.
            bitmapmapper = null;
        }
    }
    
  

	private void debug(String string)
		{
    
    	Lg.debug(string);
     
		}
}
