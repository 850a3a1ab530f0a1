/*
 * Runs a form screen where the user enters a title, content, a required email, an optional phone
 * and up to six images, and posts them through Faq_work_addDao. Each image picked for a slot goes
 * through ImagePhotoCommon into a temp JPEG. setImgVis draws it, and an ImageFileUpload sends it
 * at once; a success reply stores an attachment id in mImageNos for that slot. mIsUploading counts
 * uploads in flight, and saveData waits up to about 15 seconds for it to reach zero before joining
 * the ids with getImgsNo and submitting. mIndex and mImageFileName are shared by the popup, picker
 * and upload callbacks, so they always describe the most recent pick.
 */
package com.torvero.android.yst.ui.help_work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.ui.base.BaseActivity;
import com.torvero.android.yst.ui.utils.pop.PopTakphoImg;
import com.torvero.android.yst.ui.utils.pop.PopTakphoImg_Del;
import com.torvero.yst.api.Const;
import com.torvero.yst.asyncHttp.AsyncHttpClient;
import com.torvero.yst.asyncHttp.AsyncHttpResponseHandler;
import com.torvero.yst.asyncHttp.RequestParams;
import com.torvero.yst.dao.Faq_work_YNCntDao;
import com.torvero.yst.dao.Faq_work_addDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.utils.ImageFileUtils;
import com.torvero.yst.utils.ImagePhotoCommon;
import com.torvero.yst.utils.KeyBoaardUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.Setting;
import com.torvero.yst.utils.ValidateUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

public class ActivityAddWork extends BaseActivity {
    /**
     * Path of the temp JPEG for the latest pick; doTakePhoSelImg sets it and the picker callback
     * and setImgVis read it.
     */
    private String mImageFileName;
    /**
     * 1-based slot (1 to 6) last tapped; the popup and picker callbacks read this field when they
     * fire rather than the index they were created with.
     */
    private int mIndex;
    /**
     * Server attachment id per slot, index 0 for slot 1; null or empty means no id, and getImgsNo
     * skips such entries.
     */
    String[] mImageNos = new String[6];
    private File sdcardTempFile;
    EditText txt_title;
    EditText txt_content;
    EditText txt_tel;
    EditText txt_email;
    ImageView iv_img1;
    private ImagePhotoCommon phoTool;
    /**
     * Local image path per slot, "" when empty; showPopImgPho uses it to choose the add or delete
     * popup, and deleteImgs keeps the filled paths packed at the front.
     */
    private String[] mImages = {"", "", "", "", "", ""};
    ImageView iv_img2;
    ImageView iv_img3;
    ImageView iv_img4;
    ImageView iv_img5;
    ImageView iv_img6;
    /**
     * Uploads started but not yet answered: ImageFileUpload.send increments it and either upload
     * callback decrements it; the waiting thread in saveData polls it.
     */
    private int mIsUploading = 0;
    TextView txt_newinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by resource name through ResUtils and getId
        // rather than by generated R constants.
        setContentView(ResUtils.getLayoutId(getApplicationContext(), "yst_activity_add_work"));
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView yst_top_info = (TextView) findViewById(getId("yst_top_info"));
        // The top-bar view may be missing from the layout, hence the null check; when present it
        // shows the save label, and onClick treats a tap on it as save.
        if (yst_top_info != null)
            yst_top_info.setText(ResUtils.getStringId(getApplicationContext(), "yst_save"));

        txt_newinfo = (TextView) findViewById(getId("txt_newinfo"));
        txt_newinfo.setOnClickListener(this);

        txt_title = (EditText) findViewById(getId("txt_title"));
        txt_content = (EditText) findViewById(getId("txt_content"));
        txt_tel = (EditText) findViewById(getId("txt_tel"));
        txt_email = (EditText) findViewById(getId("txt_email"));
        iv_img1 = (ImageView) findViewById(getId("iv_img1"));
        iv_img2 = (ImageView) findViewById(getId("iv_img2"));
        iv_img3 = (ImageView) findViewById(getId("iv_img3"));
        iv_img4 = (ImageView) findViewById(getId("iv_img4"));
        iv_img5 = (ImageView) findViewById(getId("iv_img5"));
        iv_img6 = (ImageView) findViewById(getId("iv_img6"));
        iv_img1.setOnClickListener(this);
        iv_img2.setOnClickListener(this);
        iv_img3.setOnClickListener(this);
        iv_img4.setOnClickListener(this);
        iv_img5.setOnClickListener(this);
        iv_img6.setOnClickListener(this);
        // Only slot 1 is shown at first; getReadCnt then asks the server for fresh counts and
        // redraws the banner when they arrive.
        initImgs();
        hideFlashBar();
        getReadCnt();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the banner from the stored counts on every resume, for example after coming back
        // from the work list.
        initYesNoCount();
    }

    /**
     * After 1.1 s, starts a 500 ms fade on the flash bar and sets it GONE in the same step. The
     * Handler binds to the calling thread's looper, so run() executes on the UI thread when called
     * from initViews.
     */
    private void hideFlashBar() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation ani = new AlphaAnimation(1.0f, 0.0f);
                ani.setDuration(500);
                findViewById(getId("yst_layout_flashbar")).startAnimation(ani);
                findViewById(getId("yst_layout_flashbar")).setVisibility(View.GONE);
            }
        }, 1100);
    }

    private void initYesNoCount() {
        int noread_size = Faq_work_YNCntDao.getInstance(this).getNoCnt();
        // No unread replies hides the banner; otherwise it shows the total count followed by the
        // unread count.
        if (noread_size == 0)
            txt_newinfo.setVisibility(View.GONE);
        else {
            // Total is unread plus read, e.g. getNoCnt 2 and getYesCnt 3 give total 5 and unread
            // 2.
            int t_size = Faq_work_YNCntDao.getInstance(this).getNoCnt() + Faq_work_YNCntDao.getInstance(this).getYesCnt();
            txt_newinfo.setVisibility(View.VISIBLE);
            txt_newinfo.setText(String.format("您有%s条留言,%s条回复未读", t_size, noread_size));
        }
    }

    @Override
    public void onClick(View v) {
        // Slot views pass their 1-based number, which matches mImages and mImageNos at number - 1;
        // ids not matched here go to the superclass handler.
        if (v.getId() == getId("yst_top_info")) {
            saveData();
        } else if (v.getId() == getId("txt_newinfo")) {
            showWorkList();
        } else if (v.getId() == getId("iv_img1")) {
            showPopImgPho(v, 1);
        } else if (v.getId() == getId("iv_img2")) {
            showPopImgPho(v, 2);
        } else if (v.getId() == getId("iv_img3")) {
            showPopImgPho(v, 3);
        } else if (v.getId() == getId("iv_img4")) {
            showPopImgPho(v, 4);
        } else if (v.getId() == getId("iv_img5")) {
            showPopImgPho(v, 5);
        } else if (v.getId() == getId("iv_img6")) {
            showPopImgPho(v, 6);
        } else
            super.onClick(v);
    }

    private void showWorkList() {
        startActivity(new Intent(this, ActivityWorkList.class));
    }

    /**
     * Checks stop at the first failure, in this order: network, title, content, email present,
     * email format, then phone format only when a phone is given. Only when all pass are the
     * loading dialog shown and the submit deferred to the waiting thread.
     */
    private void saveData() {
        final String title = txt_title.getText().toString();
        final String content = txt_content.getText().toString();
        String tel = txt_tel.getText().toString();
        String email = txt_email.getText().toString();
        if (!NetUtils.getInstance(this).isNetworkConnected()) {
            showMsg(getMsg(ResUtils.getStringId(getApplicationContext(), "yst_netclose")));
        } else if (isEmpty(title)) {
            showMsg("标题必须输入");
        } else if (isEmpty(content)) {
            showMsg("内容必须输入");
        } else if (isEmpty(email)) {
            showMsg("邮箱必须输入");
        } else if ((!isEmpty(email)) && (!ValidateUtil.isEmail(email))) {
            showMsg("邮箱格式错误");
        } else if ((!isEmpty(tel)) && (!ValidateUtil.isPhoneOrNumber(tel))) {
            showMsg("电话格式错误");
        } else {
            showDailogLoading(ActivityAddWork.this, "");
            // This Handler is created on the UI thread, so sendFile runs on the main thread once
            // the waiting thread posts its message; the attachment ids are read then, after the
            // wait for uploads.
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    sendFile(title, content, getImgsNo(), tel, email);
                }
            };
            Thread thread = new Thread() {
                public void run() {
                    // 最多等待上传15秒
                    int cnt = 0;
                    // cnt is tested at 0 through 14, so there are at most 15 one-second sleeps;
                    // ids from uploads still pending after that are left out of the submit.
                    while (cnt++ < 15 && mIsUploading > 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent whether or not the uploads finished; handleMessage ignores the message
                    // content.
                    handler.sendMessage(handler.obtainMessage(0, null));
                }
            };
            thread.start();
        }
    }

    /**
     * The DAO callback hides the loading dialog and closes the screen on both outcomes; only on
     * success is the form cleared first.
     */
    private void sendFile(String title, String content, String aid, String phone, String email) {
        Faq_work_addDao.getInstance(ActivityAddWork.this).postData(title, content, aid, phone, email, new Yst_BaseDao.IDaoCallback() {
            @Override
            public void exec(boolean succeed, Object data) {
                hideDailogLoading();
                if (succeed)
                    clear();
                finish();
            }
        });
    }

    /**
     * The banner is redrawn once the DAO answers, whatever the outcome.
     */
    private void getReadCnt() {
        Faq_work_YNCntDao.getInstance(ActivityAddWork.this).postData(new Yst_BaseDao.IDaoCallback() {
            @Override
            public void exec(boolean succeed, Object data) {
                initYesNoCount();
            }
        });
    }

    /**
     * Joins the non-empty ids in slot order with commas. E.g. {null, "12", "", "7", null, null}
     * builds ",12,7", and substring(1) drops the leading comma to give "12,7"; with no ids the
     * result is "".
     */
    private String getImgsNo() {
        StringBuilder sb = new StringBuilder();
        for (String img : mImageNos) {
            if (img != null && img.length() > 0)
                sb.append("," + img);
        }
        String res = sb.toString();
        if (res != null && res.length() > 0)
            res = sb.toString().substring(1);
        else
            res = "";
        return res;
    }

    private String getMsg(int resId) {
        return getString(resId);
    }

    /**
     * sendFile calls this on a successful submit, right before finish.
     */
    protected void clear() {
        txt_title.setText("");
        txt_content.setText("");
        txt_tel.setText("");
        txt_email.setText("");
        initImgs();
    }

    /**
     * Resets the six image views to empty tags, the first showing the add icon and the others
     * hidden. mImages and mImageNos are left untouched.
     */
    private void initImgs() {
        iv_img1.setTag("");
        iv_img2.setTag("");
        iv_img3.setTag("");
        iv_img4.setTag("");
        iv_img5.setTag("");
        iv_img6.setTag("");
        iv_img1.setVisibility(View.VISIBLE);
        iv_img2.setVisibility(View.GONE);
        iv_img3.setVisibility(View.GONE);
        iv_img4.setVisibility(View.GONE);
        iv_img5.setVisibility(View.GONE);
        iv_img6.setVisibility(View.GONE);
    }

    /**
     * The slot is stored in mIndex before any popup opens so that the picker and delete callbacks
     * act on it. An empty slot offers camera or gallery, and a filled slot offers only delete.
     */
    private void showPopImgPho(final View v, int index) {
        Lg.debug("setImg/index:" + index);
        KeyBoaardUtils.hideKeyBoard(this);
        mIndex = index;
        PopTakphoImg pop = null;
        String img = mImages[index - 1];
        if (isEmpty(img)) {
            pop = new PopTakphoImg(ActivityAddWork.this, new PopTakphoImg.ICallbackTakephoImg() {
                @Override
                public void takePho() {
                    doTakePhoSelImg(v, mIndex, true);
                }

                @Override
                public void selectImg() {
                    doTakePhoSelImg(v, mIndex, false);
                }
            });
            pop.showPop(v);
        } else {
            PopTakphoImg_Del popDel = new PopTakphoImg_Del(ActivityAddWork.this,
                    new PopTakphoImg_Del.ICallbackTakephoImg_Del() {
                        @Override
                        public void delete() {
                            deleteImgs();
                        }
                    });
            popDel.showPop(v);
        }
    }

    /**
     * phoTool is built once; its callback reads mIndex and mImageFileName when it fires, so it
     * acts on the latest pick and not on the values from when it was built. Each call makes a
     * fresh tmp_<millis>.jpg under the project path.
     */
    protected void doTakePhoSelImg(final View v, int index, boolean photo) {
        if (phoTool == null) {
            phoTool = new ImagePhotoCommon(ActivityAddWork.this, new ImagePhotoCommon.PhoImgCallback() {
                @Override
                public void exec(String imageFullFile, String imageFile) {
                    // The slot is drawn first and then uploaded; the upload captures its slot and
                    // file now, so a later pick that changes mIndex does not redirect it.
                    setImgVis(mIndex);
                    new ImageFileUpload(v, mIndex, mImageFileName).send();
                }
            });
        }
        phoTool.setUseCrop(false);
        mImageFileName = Const.getProjectPath(this) + File.separator + "tmp_" + System.currentTimeMillis() + ".jpg";
        sdcardTempFile = new File(mImageFileName);
        // true asks phoTool for a photo, false for an existing image; result intents reach phoTool
        // through onActivityResult below.
        if (photo) {
            phoTool.getPhoto(mImageFileName, sdcardTempFile);
        } else {
            phoTool.getImages(mImageFileName, sdcardTempFile);
        }
    }

    /**
     * Uploads one picked image and, on a success reply, writes its id into mImageNos for its slot;
     * the slot, file and view are fixed at construction.
     */
    class ImageFileUpload {
        private String fileName;
        private int index;
        public String imageNo;
        private View view;

        public ImageFileUpload(View v, int index, String fileName) {
            this.index = index;
            this.fileName = fileName;
            view = v;
        }

        public void send() {
            // Counted before the request starts, so the wait in saveData sees it even if the reply
            // comes back quickly.
            mIsUploading++;
            sendFileToServer(view, index, fileName);
        }

        protected void sendFileToServer(final View v, final int index, final String imageFullFile) {
            debug("_____send file:" + imageFullFile);
            sendFileToServer(new File(imageFullFile), new SendFileCallback() {

                @Override
                public void onSucess(String result) {
                    // Both callbacks decrement before handling the reply, so a reply that later
                    // fails to parse still lets the wait in saveData end.
                    mIsUploading--;
                    analyseData(result, v, index, imageFullFile);
                }

                @Override
                public void onFailed(String o) {
                    mIsUploading--;
                }
            });
        }

        /**
         * Expects a body like {"status":{"succeed":"1"},"data":"345"}; status is turned into text
         * and parsed again, and "1" stores "345" at mImageNos[index - 1]. A missing data field is
         * stored as the text "null". Other replies blank this view's bitmap and log the body, and
         * a body that is not JSON or lacks status throws and is logged.
         */
        protected void analyseData(String result, View v, int index, String imageFullFile) {
            try {
                JSONObject json = new JSONObject(result);
                String data = "" + json.opt("data");

                String status = "" + json.opt("status");
                JSONObject jstatus = new JSONObject(status);
                String succeed = "" + jstatus.optString("succeed");
                if ("1".equals(succeed)) {
                    Lg.debug("set data to tag:" + data);
                    imageNo = data;
                    // Slots 1 to 6 map to array indexes 0 to 5; any other number stores nothing.
                    if (index == 1)
                        mImageNos[0] = data;
                    else if (index == 2)
                        mImageNos[1] = data;
                    else if (index == 3)
                        mImageNos[2] = data;
                    else if (index == 4)
                        mImageNos[3] = data;
                    else if (index == 5)
                        mImageNos[4] = data;
                    else if (index == 6)
                        mImageNos[5] = data;
                } else {
                    // Only the bitmap is cleared; mImages still holds the path, so the slot keeps
                    // offering delete.
                    ImageView img = (ImageView) v;
                    img.setImageBitmap(null);
                    // 记录日志
                    Faq_work_addDao.getInstance(ActivityAddWork.this).saveLog("ActivityAddWorkError", "图片上传失败:" + json);
                }
            } catch (Exception ex) {
                Lg.error(ex);
                Faq_work_addDao.getInstance(ActivityAddWork.this).saveLog("ActivityAddWorkError", "" + ex);
            }
        }

        /**
         * Only a file that exists and is non-empty is sent. Otherwise, as with a file that cannot
         * be opened, the failure callback runs straight away on the calling thread.
         */
        protected void sendFileToServer(final File file, final SendFileCallback callback) {
            if (file.exists() && (file.length() > 0)) {
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                try {
                    params.put("fileData", file);
                } catch (FileNotFoundException e) {
                    callback.onFailed(e + "");
                    return;
                }
                // The form fields sit beside the file part in one multipart POST; the ids come
                // from static Const values.
                params.put("action", "putWorksAttach");
                params.put("viIden", Const.viIden);
                params.put("comId", Const.comId);
                params.put("guestId", Const.sta_userNo);
                // Seconds, not milliseconds: e.g. 1234567 ms gives "1234".
                params.put("actionTime", (System.currentTimeMillis() / 1000L) + "");
                params.put("type", "image");
                params.put("format", "jpg");
                Lg.debug(params.toString());
                client.post(Setting.url("https://api.service.example/mobileapi.php"), params,
                        new AsyncHttpResponseHandler() {
                            public void onSuccess(int statusCode, Header[] headers,
                                                  byte[] responseBody) {
                                // A null body becomes "", which analyseData then fails to parse
                                // and logs; bytes are decoded with the platform default charset.
                                String res = "";
                                if (responseBody != null)
                                    res = new String(responseBody);
                                ActivityAddWork.this.debug("上传成功>>>>" + res);
                                callback.onSucess(res);
                            }

                            public void onFailure(int statusCode,
                                                  Header[] headers, byte[] responseBody,
                                                  Throwable error) {
                                // The failed path is logged and the body, if any, is handed on as
                                // the failure text.
                                ActivityAddWork.this.error(file.getAbsolutePath() + "上传失败!");
                                error.printStackTrace();
                                String res = "";
                                if (responseBody != null)
                                    res = new String(responseBody);
                                ActivityAddWork.this.debug(res);
                                callback.onFailed(res);
                            }

                            public void onRetry(int retryNo) {
                                super.onRetry(retryNo);
                                ActivityAddWork.this.error(retryNo + "-------返回重试次数---------");
                            }

                            public void onProgress(int bytesWritten,
                                                   int totalSize) {
                                super.onProgress(bytesWritten, totalSize);
                                int count = (int) (bytesWritten * 1.0
                                        / totalSize * 100);
                                Log.d("上传 Progress>>>>>", bytesWritten + " / "
                                        + totalSize);
                            }
                        });
            } else {
                error("文件不存在:" + file.getAbsolutePath());
                callback.onFailed("文件不存在:" + file.getAbsolutePath());
            }
        }
    }

    /**
     * Works from the fields mIndex and mImageFileName: it records the path in that slot, reveals
     * the next slot as the new add target and draws the bitmap. E.g. mIndex 3 sets mImages[2],
     * shows iv_img4 and draws into iv_img3; slot 6 has no next slot to reveal.
     */
    protected void setImgVis(int index) {
        Lg.debug("setImgVis/index=" + mIndex);
        mImages[this.mIndex - 1] = mImageFileName;
        if (mIndex == 1) {
            iv_img2.setVisibility(View.VISIBLE);
            iv_img1.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
        } else if (mIndex == 2) {
            iv_img3.setVisibility(View.VISIBLE);
            iv_img2.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
        } else if (mIndex == 3) {
            iv_img4.setVisibility(View.VISIBLE);
            iv_img3.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
        } else if (mIndex == 4) {
            iv_img5.setVisibility(View.VISIBLE);
            iv_img4.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
        } else if (mIndex == 5) {
            iv_img6.setVisibility(View.VISIBLE);
            iv_img5.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
        } else if (mIndex == 6) {
            iv_img6.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
        }
    }

    /**
     * Clears the tapped slot and shifts the later slots left by one so the filled images stay
     * contiguous. For example ["a","","c","d","",""] becomes ["a","c","d","","",""]. It then
     * redraws from slot 1 and stops at the first empty slot, which shows the add icon. mImageNos
     * drops the slot's upload id and shifts the same way.
     */
    protected void deleteImgs() {
        mImages[mIndex - 1] = "";
        // Copies the 6 - mIndex ids after the slot one place left, then nulls the last. E.g.
        // mIndex 2 turns {a, b, c, null, null, null} into {a, c, null, null, null, null}.
        System.arraycopy(mImageNos, mIndex, mImageNos, mIndex - 1, mImageNos.length - mIndex);
        mImageNos[mImageNos.length - 1] = null;
        int cnt = 0;
        String nextImg = "";
        boolean flag = false;
        // nextImg is read before that entry is overwritten, so once flag is set each entry takes
        // its old right neighbour and the last takes "".
        for (String currimg : mImages) {
            if (cnt + 1 < mImages.length) {
                nextImg = mImages[cnt + 1];
            } else {
                nextImg = "";
            }
            if (isEmpty(currimg) && (!isEmpty(nextImg))) {
                flag = true;
            }
            if (flag) {
                mImages[cnt] = nextImg;
            }
            cnt++;
        }
        debug("current images>>>>");
        for (String currimg : mImages) {
            debug(currimg);
        }
        // index is the 1-based slot being drawn. E.g. for {a, c, "", ...}, a goes to slot 1 (slot
        // 2 shown), c to slot 2 (slot 3 shown), then the empty entry hides slot 4 and puts the add
        // icon on slot 3.
        int index = 1;
        for (String img : mImages) {
            if (!isEmpty(img)) {
                if (index == 1) {
                    iv_img2.setVisibility(View.VISIBLE);
                    iv_img1.setImageBitmap(ImageFileUtils.getBitmap(img));
                } else if (index == 2) {
                    iv_img3.setVisibility(View.VISIBLE);
                    iv_img2.setImageBitmap(ImageFileUtils.getBitmap(img));
                } else if (index == 3) {
                    iv_img4.setVisibility(View.VISIBLE);
                    iv_img3.setImageBitmap(ImageFileUtils.getBitmap(img));
                } else if (index == 4) {
                    iv_img5.setVisibility(View.VISIBLE);
                    iv_img4.setImageBitmap(ImageFileUtils.getBitmap(img));
                } else if (index == 5) {
                    iv_img6.setVisibility(View.VISIBLE);
                    iv_img5.setImageBitmap(ImageFileUtils.getBitmap(img));
                } else if (index == 6) {
                    iv_img6.setImageBitmap(ImageFileUtils.getBitmap(img));
                }
                index++;
            } else {// 当前值为空，则显示添加图标并结束
                if (index == 1) {
                    iv_img2.setVisibility(View.GONE);
                    iv_img1.setVisibility(View.VISIBLE);
                    iv_img1.setImageResource(ResUtils.getDrawableId(this, "yst_add_img"));
                } else if (index == 2) {
                    iv_img3.setVisibility(View.GONE);
                    iv_img2.setVisibility(View.VISIBLE);
                    iv_img2.setImageResource(ResUtils.getDrawableId(this, "yst_add_img"));
                } else if (index == 3) {
                    iv_img4.setVisibility(View.GONE);
                    iv_img3.setVisibility(View.VISIBLE);
                    iv_img3.setImageResource(ResUtils.getDrawableId(this, "yst_add_img"));
                } else if (index == 4) {
                    iv_img5.setVisibility(View.GONE);
                    iv_img4.setVisibility(View.VISIBLE);
                    iv_img4.setImageResource(ResUtils.getDrawableId(this, "yst_add_img"));
                } else if (index == 5) {
                    iv_img6.setVisibility(View.GONE);
                    iv_img5.setVisibility(View.VISIBLE);
                    iv_img5.setImageResource(ResUtils.getDrawableId(this, "yst_add_img"));
                } else if (index == 6) {
                    iv_img6.setVisibility(View.VISIBLE);
                    iv_img6.setImageResource(ResUtils.getDrawableId(this, "yst_add_img"));
                }
                break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are not forwarded to phoTool, and anything it throws is
        // logged instead of raised.
        if (resultCode == Activity.RESULT_OK) {
            try {
                phoTool.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Lg.error(e);
            }
        }
    }

    /**
     * Receives the reply body on success, or an error text or body on failure, for one upload
     * attempt.
     */
    public interface SendFileCallback {
        void onSucess(String result);

        void onFailed(String o);
    }
}
