/*
 * Uploads one local image as a multipart form post to the image upload endpoint and reports either
 * the resulting image URL or an error message to a WcImgUploadStateListener. A helper is built for
 * each image. One constructor takes a file path as given; the other resolves a document, content
 * or file Uri into a path through content-resolver queries. uploadImage then sends the file with
 * the current access token as a bearer header. OkHttp runs the call asynchronously, so the
 * listener's callbacks arrive on an OkHttp worker thread, not on the thread that called
 * uploadImage.
 */
package com.velnerel.wochu.utils.imgupload;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.newuploadimg.WoChuUploadImgBean;
import com.velnerel.wochu.net.ApiClients;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WcImgHelper {


    /**
     * Each helper owns its own client with default OkHttp settings.
     */
    private final OkHttpClient client;

    private WcImgUploadStateListener mWcImgUploadStateListener;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private Context mContext;
    /**
     * Absolute path of the file to send. It is null when Uri resolution found nothing, and
     * uploadImage treats that as a failure.
     */
    private String imgPath;


    /**
     * The uri string is used directly as a file path, with no resolution.
     */
    public WcImgHelper(Context context, String uri, WcImgUploadStateListener l) {
        client = new OkHttpClient.Builder()
                .build();
        mContext = context;
        imgPath = uri;
        mWcImgUploadStateListener = l;
    }

    /**
     * The uri is resolved to a file path through the content resolver. If no path is found, imgPath
     * stays null and uploadImage reports a failure to the listener.
     */
    public WcImgHelper(Context context, String uri, WcImgUploadStateListener l,boolean isInternal) {
        client = new OkHttpClient.Builder()
                .build();
        mContext = context;

        imgPath = getRealPathFromUri(context,Uri.parse(uri));
        mWcImgUploadStateListener = l;
    }

    public void uploadImage() {

        // No request is sent for a missing path; the listener gets an empty message at once, on
        // the caller's thread.
        if (imgPath == null) {
            mWcImgUploadStateListener.onFailure("");
            return;
        }

        // The server reads the image from the form field named file. OkHttp reads the file from
        // disk only when it writes the body, so the file must still exist at that point.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "image.jpg",
                        RequestBody.create(MEDIA_TYPE_PNG, new File(imgPath)))
                .build();

        ApiClients apiClients = new ApiClients();
        // getLoginInfo() is dereferenced directly, so login info must be present when the upload
        // starts.
        Request request = new Request.Builder()
                .url(apiClients.imageNewUpload())
                .addHeader("authorization", "Bearer " + WochuApplication.getInstance().getLoginInfo().getAccess_token())
                .post(requestBody)
                .build();
        // enqueue returns immediately, and exactly one of the two callbacks below runs later.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Transport failures such as no connection, a timeout or a cancelled call end
                // here, and the exception's message is passed on.
                mWcImgUploadStateListener.onFailure(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body into memory. The HTTP status code is not
                    // checked, so the outcome is judged only from the JSON flags that follow.
                    String responseString = response.body().string();
                    WoChuUploadImgBean woChuUploadImgBean = GsonUtils.fromJson(responseString, WoChuUploadImgBean.class);


                    // The server's hasError flag is checked first, then a missing data object.
                    // Each of these maps to onFailure, and only a present data object yields
                    // onSuccess with its URL.
                    if (woChuUploadImgBean.isHasError()) {

                        mWcImgUploadStateListener.onFailure(woChuUploadImgBean.getErrorMessage());
                    } else {
                        if(woChuUploadImgBean.getData()!=null){
                            mWcImgUploadStateListener.onSuccess(woChuUploadImgBean.getData().getUrl());
                        }else{
                            mWcImgUploadStateListener.onFailure("");
                        }

                    }
                } catch (Exception e) {
                    // When reading or parsing fails, the failure is reported to the listener.
                    e.printStackTrace();
                    mWcImgUploadStateListener.onFailure(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 通过Uri获取文件的绝对路径
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // The choice depends on the platform level because document Uris from the system picker
        // exist only from API 19 (KITKAT) on.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) { // api >= 19
            return getRealPathFromUriAboveApi19(context, uri);
        } else { // api < 19
            return getRealPathFromUriBelowAPI19(context, uri);
        }
    }

    /**
     * 适配api19以下(不包括api19),根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        // Below API 19, every Uri is queried directly as a content Uri.
        return getDataColumn(context, uri, null, null);
    }

    /**
     * 适配api19及以上,根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        // Starts as null, so any Uri kind not matched below gives null.
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String id = documentId.split(":")[1];

                // For a media document id such as "image:42", the part after ':' (here 42) selects
                // one row of the external images table by its _ID.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                // A document id that is not numeric gives no path.
                try {
                    // The document id must parse as a number, which is appended to the public
                    // downloads Uri as a row id; a non-numeric id leaves filePath null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    filePath = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException ignore) {
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        return filePath;

    }

    /**
     * 获取数据库表中的 _data 列，返回Uri对应的文件路径
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        String filePath = null;

        // The _data column holds the absolute file path recorded in the media database.
        String column = MediaStore.Images.Media.DATA;

        String[] projection = {column};

        Cursor cursor = null;
        try {
            // Only the first row returned is read, and no sort order is requested.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(projection[0]);
                filePath = cursor.getString(index);
            }
        } catch (Exception ignore) {

        } finally {
            // Closing the cursor in finally releases it even when the query or the column lookup
            // throws; any such exception leaves filePath null.
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;

    }

    /**
     * 判断给定的Uri是否是一个MediaProvider的Uri
     */
    private static boolean isMediaDocument(Uri uri) {
        // Compares only the Uri's authority with the system media documents provider's.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 判断给定的URI是否是一个downloadProvider的Uri
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
