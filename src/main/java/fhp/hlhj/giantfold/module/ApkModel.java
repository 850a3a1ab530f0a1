/*
 * A serializable record of an app's icon URL, name and URL, with a random priority from 0 to 99
 * set for each instance.
 */
package fhp.hlhj.giantfold.module;

import java.io.Serializable;
import java.util.Random;

public class ApkModel implements Serializable{
    private static final long serialVersionUID = 2072893447591548402L;
    public String iconUrl;
    public String name;
    public String url;
    public int priority=new Random().nextInt(100);
}
