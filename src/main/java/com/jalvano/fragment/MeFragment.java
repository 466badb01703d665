/*
 * Shows the "me" page: it inflates the layout, binds the avatar, the name and five menu rows, and
 * fills them from the login marker in SharedPreferences and the User object, refreshing again in
 * every onStart. Every row except help opens its screen only when the user id is non-empty,
 * otherwise the login screen. Changing the avatar is a chain of activity results keyed by request
 * code: 4 picks camera or gallery, 0 or 1 returns the photo, crop sends it back as 3, and 3
 * uploads the Base64 bitmap through Headbiz, updating the view and stored image only when the
 * server reports success.
 */
package com.jalvano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.activitys.ChoosePayWayActivity;
import com.jalvano.activitys.HelpActivity;
import com.jalvano.activitys.InstallActivity;
import com.jalvano.activitys.MyCollectActivity;
import com.jalvano.activitys.PayRecordActivity;
import com.jalvano.activitys.RegisterOrLoginActivity;
import com.jalvano.activitys.SelectPicPopupWindowActivity;
import com.jalvano.bizc.Headbiz;
import com.jalvano.controls.CircleImageView;
import com.jalvano.globals.Constant;
import com.jalvano.model.ReturnData;
import com.jalvano.model.User;
import com.jalvano.tools.Base64Bitmap;
import com.jalvano.tools.BeanTools;
import com.jalvano.tools.ChangLoginStatus;
import com.jalvano.tools.ImageDispose;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MeFragment extends Fragment {
    // 头像
    public CircleImageView avatar;
    /**
     * Menu rows found in init; each gets a click listener in onCreateView.
     */
    private LinearLayout choose_pay_way, my_collect, pay_record, help,
            install;
    public View view;

    /**
     * Static, so it outlives any one fragment instance; assigned the previously decoded avatar
     * after a gallery pick.
     */
    public static Bitmap wBitmap;
    private TextView tvName;// 定义TextView字段存放名字

    private SharedPreferences sp;
    /**
     * Last value read from the "Login" preference; the avatar click compares it to
     * Constant.ONLINE, so getLoginState must have run before any click.
     */
    private String state;
    /**
     * Decoded from the user's stored Base64 image in getLoginState; stays null if decoding fails.
     */
    private Bitmap myBitmap;// 原来的头像
    /**
     * Taken once when the fragment is built; every login check and image update below goes through
     * this reference.
     */
    private User user = User.getInstance();
    /**
     * The cropped, shrunk avatar awaiting upload; shown only after the server confirms it.
     */
    private Bitmap newBitmap;

    private Thread workThread;
    private Handler handler;

    // 缓存
    private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

    @Override
    public void onStart() {
        // Re-reads login state here so coming back from the login or other screens shows the
        // current name and avatar; on first display it also runs from onCreateView, so it runs
        // twice.
        super.onStart();
        getLoginState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_me, container, false);
            // init must come first, because getLoginState writes into tvName and avatar, which
            // init looks up.
            init();
            getLoginState();
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged out opens the login screen; logged in starts the camera/gallery
                    // chooser, whose answer returns as request code 4.
                    if (!state.equals(Constant.ONLINE)) {
                        Intent i = new Intent();
                        i.setClass(getActivity(),
                                RegisterOrLoginActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent();
                        i.setClass(getActivity(),
                                SelectPicPopupWindowActivity.class);

                        startActivityForResult(i, 4);
                    }
                }
            });

            choose_pay_way.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty user id counts as logged out here, rather than the preference
                    // marker the avatar uses.
                    if (user.getUserId().equals("")) {
                        startActivity(new Intent(getActivity(), RegisterOrLoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), ChoosePayWayActivity.class));
                    }
                }
            });
            my_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.getUserId().equals("")) {
                        startActivity(new Intent(getActivity(), RegisterOrLoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), MyCollectActivity.class));
                    }
                }
            });
           pay_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.getUserId().equals("")) {
                        startActivity(new Intent(getActivity(), RegisterOrLoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), PayRecordActivity.class));
                    }
                }
            });
           help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // Help is reachable without logging in.
                        startActivity(new Intent(getActivity(), HelpActivity.class));

                }
            });
           install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.getUserId().equals("")) {
                        startActivity(new Intent(getActivity(), RegisterOrLoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), InstallActivity.class));
                    }
                }
            });
            return view;
    }

    protected void changeHeadPhoto(int type) {
        // Type 0 asks a camera app to save the full photo to head.jpg at the external storage
        // root; the requestCode 0 branch reads that same path back, so both must change together.
        if (type == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory(), "head.jpg")));
            startActivityForResult(intent, 0);
        }
        // Type 1 asks for a gallery pick; the chosen image's URI returns in the result intent. Any
        // other type, such as the -1 default from request 4, starts nothing.
        if (type == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancel from any step (chooser, camera, gallery or crop) ends the chain here, so
        // backing out of the crop screen leaves the avatar as it was.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == 1) {
            // Any exception in this branch, such as a null result intent, is caught and dropped,
            // so the chain just stops.
            try {
                Uri originalUri = data.getData();// 获得图片的uri
                crop(originalUri);
                wBitmap = myBitmap;
                Log.i("myBitmap:", myBitmap.toString());
            } catch (Exception e) {
            }
        } else if (requestCode == 0) {
            File temp = new File(Environment.getExternalStorageDirectory()
                    + "/head.jpg");
            // Same head.jpg the camera was told to write in changeHeadPhoto.
            crop(Uri.fromFile(temp));// 裁剪图片
        } else if (requestCode == 3) {
            // The crop screen was asked for return-data, so the cropped bitmap arrives in the
            // "data" extra instead of in a file.
            if (data != null && data.getParcelableExtra("data") != null) {
                    newBitmap = (Bitmap) data.getParcelableExtra("data");
                    // 压缩图像
                    newBitmap = ImageDispose.zoomBitmap(newBitmap, 158, 158);
                    // Kept so user.setImage can store the encoding of the 158x158 bitmap once the
                    // server accepts it.
                    String myBase64 = Base64Bitmap.bitmapToBase64(newBitmap);

                    // 上传头像，在回调函数中处理结果
                    String albumBase64 = Base64Bitmap
                            .bitmapToBase64(newBitmap);
                    // The callback runs later, possibly after the user has left this page.
                    Headbiz.uploadHeadImage(albumBase64, user.getUserId(),
                            new OnResponseListener<JSONObject>() {
                                @Override
                                public void onStart(int what) {

                                }

                                @Override
                                public void onFinish(int what) {

                                }

                                @Override
                                public void onSucceed(int what,
                                                      Response<JSONObject> response) {
                                    if (!isAdded()) {// 已离开本页则不再处理
                                        return;
                                    }
                                    // Every malformed or empty reply shows the same generic
                                    // failure toast; only a parsed ReturnData goes further.
                                    JSONObject result = response.get();
                                    if (result == null) {
                                        Toast.makeText(
                                                getContext(),
                                                "服务器访问失败，请稍后重试",
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        String sResult = result
                                                .toString();
                                        if (sResult == null
                                                || sResult.isEmpty()) {
                                            Toast.makeText(
                                                    getContext(),
                                                    "服务器访问失败，请稍后重试",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        } else {
                                            // A retCode of "1" is a failure; any other code goes
                                            // on to retData, where only "true" counts as success.
                                            // E.g. retCode "0" with retData "true" updates the
                                            // avatar, while retCode "0" with retData "false" asks
                                            // the user to pick again.
                                            ReturnData RET = BeanTools
                                                    .getModelByJson(
                                                            sResult,
                                                            ReturnData.class);
                                            if (RET == null) {
                                                Toast.makeText(
                                                        getContext(),
                                                        "服务器访问失败，请稍后重试",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            } else if (RET
                                                    .getRetCode()
                                                    .equals("1")) {
                                                Toast.makeText(
                                                        getContext(),
                                                        "服务器访问失败，请稍后重试",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            } else if (RET
                                                    .getRetData() == null) {
                                                Toast.makeText(
                                                        getContext(),
                                                        "服务器访问失败，请稍后重试",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            } else if (RET
                                                    .getRetData()
                                                    .equals("true")) {
                                                Toast.makeText(
                                                        getContext(),
                                                        "头像上传成功",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                // Local state changes only after the server
                                                // confirms, so a failed upload leaves the old avatar
                                                // both on screen and in User.
                                                user.setImage(myBase64);
                                                avatar.setImageBitmap(newBitmap);
                                                // The new encoding and the activity go to
                                                // ChangLoginStatus.stayImgState so the saved image
                                                // state matches what is shown.
                                                String newBase64 = Base64Bitmap
                                                        .bitmapToBase64(newBitmap);
                                                // 需要对用户的图像状态，首页停留的状态进行设置。
                                                ChangLoginStatus
                                                        .stayImgState(
                                                                getActivity(),
                                                                newBase64);
                                            } else {
                                                Toast.makeText(
                                                        getContext(),
                                                        "头像上传失败，请重新选择",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int what, String url,
                                                     Object tag, Exception exception,
                                                     int responseCode,
                                                     long networkMillis) {
                                    // Same guard as onSucceed: the toast needs the activity, which
                                    // is gone once the fragment is detached.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    Toast.makeText(getContext(),
                                            Constant.INTERNETFAIL,
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }

                            });
            }

        } else if (requestCode == 4) {
            if (data != null) {
                // The chooser returns 0 for camera or 1 for gallery in "photo"; a missing extra
                // gives -1, which changeHeadPhoto ignores.
                int photoType = data.getIntExtra("photo", -1);
                changeHeadPhoto(photoType);
            }
        }
    }

    public void getLoginState() {
        // Reads the "Login" key from the private "data" preferences; a missing key gives an empty
        // string, which takes the logged-out branch.
        sp = this.getActivity().getSharedPreferences("data",
                Context.MODE_PRIVATE);
        state = sp.getString("Login", "");
        Log.i("Login", state);
        // Logged in: name and avatar come from User, and the avatar is replaced only when its
        // Base64 image decodes to a bitmap, otherwise the view keeps whatever it showed before.
        if (state.equals(Constant.ONLINE)) {
            Log.i("touxiang", "touxiang");
            Log.i("state", state);
            Log.i("phonenum", user.getPhone());
            String phonenum1 = user.getUserName() + "----";
            Log.i("phonenum1", phonenum1);
            String phone = user.getPhone();
            String min = phone.substring(0, 3);
            String max = phone.substring(7, 11);
            tvName.setText(user.getUserName());
            String imgs = user.getImage();
            myBitmap = Base64Bitmap.stringtoBitmap(imgs);
            Log.i("phonenum1", imgs + "------");
            if(myBitmap!=null){
                avatar.setImageBitmap(myBitmap);
            }
        } else {
            // 未登录状态
            tvName.setText("登录/注册");
            avatar.setImageResource(R.drawable.logo144);

            // Forces a redraw so the custom circular view repaints the new drawable.
            avatar.invalidate();
        }
    }

    /**
     * Looks up the views from the freshly inflated layout; it must run before any listener or
     * getLoginState touches these fields.
     */
    private void init() {
        avatar = (CircleImageView) view
                .findViewById(R.id.circleimg_me_fragment_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_me_fragment_name);
        choose_pay_way = (LinearLayout) view
                .findViewById(R.id.lly_me_fragment_paystyle);
        my_collect = (LinearLayout) view
                .findViewById(R.id.lly_me_fragment_favorite);
        pay_record = (LinearLayout) view
                .findViewById(R.id.lly_me_fragment_transacting);
        help = (LinearLayout) view.findViewById(R.id.lly_me_fragment_help);
        install = (LinearLayout) view.findViewById(R.id.lly_me_fragment_setting);
    }

    /**
     * Asks the system crop activity for a square (1:1) 250x250 JPEG, returned inline; it comes
     * back as request code 3, where it is shrunk to 158x158 before upload.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 输出是X方向比例
        intent.putExtra("aspectY", 1); // 输出是Y方向比例
        intent.putExtra("outputX", 250); // 输出X方向的像素
        intent.putExtra("outputY", 250); // 输出Y方向的像素
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // 不进行人脸检测
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    // support-v4 19.1.0 的 Fragment 没有 getContext()
    public Context getContext() {
        return getActivity();
    }
}
