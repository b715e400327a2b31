/*
 * Shows the device's local photo folders as a list, fullest folder first, and lets the user open a
 * folder in ImgGridAct or take a new photo with the camera. Folder data comes from the
 * LocalImageHelper singleton's folder map. The adapter copies the map's keys into folderNames, and
 * the item-click handler later indexes that list by the position stored in each row's tag. The
 * camera path runs onClick, then checkPermission or getPermission, then openCamera, then
 * onActivityResult. onActivityResult shrinks the shot with ImgZip, adds it to the helper's checked
 * items, marks the result ok and finishes a second later. The activity also finishes when a
 * closeIDA event arrives on the EventBus it joins in onCreate and leaves in onDestroy.
 */
package com.velnerel.wochu.ui.test;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.utils.PermissionUtils;
import com.velnerel.wochu.utils.PicUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.widget.RecyclerItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description:本机相册--本地文件夹文件夹目录
 */
public class ImgDirectoryAct extends BaseActivity implements View.OnClickListener {
    RecyclerView rv_img_lv;
    private ImgListAdapter adapter;
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_control;
    ImageView progress;
    LocalImageHelper helper;
    /**
     * Folder names in display order. Each new ImgListAdapter rebuilds and sorts this list, and the
     * item-click handler reads it, so it stays null until initAdapter has run.
     */
    List<String> folderNames;
    /**
     * Set when the camera button passes the three-image limit. getPermission's success callback
     * opens the camera only while this is set, and clears it before doing so.
     */
    private boolean isClickOpenCamera = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album);
        EventBus.getDefault().register(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        ll_back.setOnClickListener(this);
        tv_control.setOnClickListener(this);
        tv_control.setOnClickListener(this);
        tv_title.setText("选择相册");
        tv_control.setVisibility(View.VISIBLE);
        tv_control.setText("拍照");

        rv_img_lv = (RecyclerView) findViewById(R.id.local_album_list);
        progress = (ImageView) findViewById(R.id.progress_bar);
        helper = LocalImageHelper.getInstance();

        // The rotating spinner runs until the posted runnable below has installed the adapter.
        Animation operatingAnim = AnimationUtils.loadAnimation(ImgDirectoryAct.this, R.anim.rotate_loading);
        progress.startAnimation(operatingAnim);

        rv_img_lv.setItemAnimator(new DefaultItemAnimator());
        rv_img_lv.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_img_lv.setLayoutManager(mLayoutManager);
        // The runnable posted from the worker thread does all its work on the UI thread. It
        // installs the adapter, stops the spinner, hides the spinner's parent and then shows the
        // list and the camera button.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initAdapter();
                        progress.clearAnimation();
                        ((View) progress.getParent()).setVisibility(View.GONE);
                        rv_img_lv.setVisibility(View.VISIBLE);
                        tv_control.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
        rv_img_lv.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_img_lv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ImgDirectoryAct.this, ImgGridAct.class);
                // The folder is chosen by the position stored as the tag of the row's ll_img in
                // onBindViewHolder, not by the position argument. FLAG_ACTIVITY_FORWARD_RESULT
                // hands this activity's result target on to ImgGridAct.
                intent.putExtra("local_folder_name", ImgDirectoryAct.this.folderNames.get(((Integer) view.getTag()).intValue()));
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    public  void  initAdapter(){
        // Reads the helper's folder map at call time; building the adapter also rebuilds and sorts
        // folderNames.
        adapter = new ImgListAdapter(this, helper.getFolderMap());
        rv_img_lv.setAdapter(adapter);
    }

    /**
     * Converts the EXIF orientation tag to clockwise degrees: ROTATE_90, 180 and 270 give those
     * values. Normal, missing or mirrored orientations, and files that throw IOException, give 0.
     */
    private int getBitmapRotation(String filepath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_control:
                // At most three images in total, counting the helper's current size plus the
                // already checked items. For example, 2 current plus 1 checked makes 3, so the
                // toast shows and the camera is not opened.
                if (LocalImageHelper.getInstance().getCurrentSize() + LocalImageHelper.getInstance().getCheckedItems().size() >= 3) {
                    ToastCheese("最多选择3张图片");
                    return;
                }
                isClickOpenCamera = true;
                checkPermission();
                break;
        }
    }

    void checkPermission() {
        boolean state = new PermissionUtils(this).isGranted("android.permission.CAMERA");
        if (state) {
            openCamera();
        } else {
            getPermission();
        }
    }

    @Override
    public void getPermission() {
        new PermissionUtils(ImgDirectoryAct.this).request("相机", new PermissionUtils.OnGetPermissionCallback() {
            @Override
            public void onSuccess() {
                if (isClickOpenCamera) {
                    isClickOpenCamera = false;
                    openCamera();
                }
            }
        }, "android.permission.CAMERA");
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // setCameraImgPath gives the file the camera app writes to. onActivityResult reads the
        // same path back through getCameraImgPath, and request code 1 ties the two calls together.
        String photoPath = LocalImageHelper.getInstance().setCameraImgPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined: a capture counts as done when the prepared file exists. An
        // empty path or a missing file shows the failure toast instead.
        if (requestCode == 1) {
            String path = LocalImageHelper.getInstance().getCameraImgPath();
            if (!StringUtils.isEmpty(path)) {
                if ((new File(path)).exists()) {
                    // The compressed copy (or the original, if compression failed) becomes both
                    // the thumbnail and the original URI. The orientation is read from the
                    // original camera file at path.
                    Uri uri = Uri.fromFile(ImgZip(path));
                    LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
                    file.setThumbnailUri(uri.toString());
                    file.setOriginalUri(uri.toString());
                    file.setOrientation(getBitmapRotation(path));
                    LocalImageHelper.getInstance().getCheckedItems().add(file);
                    LocalImageHelper.getInstance().setResultOk(true);
                    // Finishing waits one second on a Handler created on the main thread, and
                    // happens after the checked item and the result flag are stored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    Toast toast = Toast.makeText(ImgDirectoryAct.this, "图片获取失败", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            } else {
                ToastCheese("图片获取失败");
                return;
            }
        }
    }

    /**
     * 压缩图片
     *
     * @param path 图片路径
     */
    public static File ImgZip(String path) {
        File small = null;
        Bitmap smallBitmap = null;
        if (path != null) {
            try {
                // The first pass decodes only the bounds, so inSampleSize can be computed from the
                // full size against a 480 by 800 target before the real decode.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = PicUtil.calculateInSampleSize(options, 480, 800);
                options.inJustDecodeBounds = false;
                smallBitmap = BitmapFactory.decodeFile(path, options);
                File orginFile = new File(path);
                // Output goes to WoC_IMG under the app cache path, named small_ plus the source
                // name, so IMG_1.jpg becomes small_IMG_1.jpg. A later file with the same name
                // overwrites it.
                String tmpPath = WochuApplication.getInstance().getCachePath() + "/WoC_IMG/";
                File tmpPathFile = new File(tmpPath);
                if (!tmpPathFile.exists()) {
                    tmpPathFile.mkdirs();
                }
                FileOutputStream fos;
                fos = new FileOutputStream(new File(tmpPathFile, "small_" + orginFile.getName()));
                try {
                    // JPEG at quality 100, so the size is cut by the sampling above rather than by
                    // the encoder. small is set only after compress returns.
                    smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    small = new File(tmpPathFile, "small_" + orginFile.getName());
                } finally {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bitmap is recycled once written, since only the file is used afterwards.
                if (smallBitmap != null) {
                    smallBitmap.recycle();
                }
            }
        }
        // If any step threw, small is still null and the original path is returned unchanged.
        return new File(small != null ? small.getAbsolutePath() : path);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public class ImgListAdapter extends RecyclerView.Adapter<ImgListAdapter.ViewHolder> {
        Map<String, List<LocalImageHelper.LocalFile>> folders;
        Context context;

        public ImgListAdapter(Context context, Map<String, List<LocalImageHelper.LocalFile>> folders) {
            this.folders = folders;
            this.context = context;
            // Rebuilds the outer activity's folderNames from the map keys, then sorts them by
            // image count, largest first.
            ImgDirectoryAct.this.folderNames = new ArrayList();
            Iterator iterator = folders.entrySet().iterator();
            while (iterator.hasNext()) {
                String folderName = (String) ((Map.Entry) iterator.next()).getKey();
                ImgDirectoryAct.this.folderNames.add(folderName);
            }
            // folders with more images first
            Collections.sort(ImgDirectoryAct.this.folderNames, new Comparator<String>() {
                public int compare(String folder1,
                                   String folder2) {
                    // Counts come from helper.getFolder, not from this adapter's map. Comparing
                    // num2 to num1 gives descending order, so folders of 5 and 12 images are
                    // listed as 12, then 5.
                    Integer num1 = ImgDirectoryAct.this.helper.getFolder(folder1).size();
                    Integer num2 = ImgDirectoryAct.this.helper.getFolder(folder2).size();
                    return num2.compareTo(num1);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_albumfoler, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            String folderName = folderNames.get(position);
            List<LocalImageHelper.LocalFile> files = folders.get(folderName);
            // The label is the folder name plus its count, so a folder Camera with 12 files reads
            // Camera(12). The first file's thumbnail is the cover, and an empty folder gets no
            // image set.
            holder.textView.setText(folderName + "(" + files.size() + ")");
            holder.ll_img.setTag(position);
            if (files.size() > 0) {
                GlideUtil.setImgFromNet(holder.imageView.getContext(), files.get(0).getThumbnailUri(), holder.imageView);
            }

        }

        @Override
        public int getItemCount() {
            // Equals the size of folderNames, because that list was built from this map's keys.
            return folders.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_img;
            ImageView imageView;
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_img = (LinearLayout) itemView.findViewById(R.id.ll_img);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                textView = (TextView) itemView.findViewById(R.id.textview);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Any event posted with tag closeIDA finishes this activity; the int payload is not used.
     */
    @Subscriber(tag = "closeIDA")
    public void closeAct(int data) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
