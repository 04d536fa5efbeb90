/*
 * Sends a photo, together with the user and order identifiers, as a multipart POST through
 * AsyncHttpClient. The constructor captures the inputs and creates the client. uploadPhoto builds
 * the parameters and posts them, and the caller's handler receives the result.
 */
package com.galdetor.supplier.pictureupload;

import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.magic.utils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.InputStream;

public class PictureUploadRequest {
    private String userId;
    private String photoPath;
    private String orderHsid;
    private AsyncHttpClient client;
    private AsyncHttpResponseHandler responseHandler;

    public PictureUploadRequest(String userId, String photoPath,String orderHsid,AsyncHttpResponseHandler responseHandler) {
        this.userId = userId;
        this.orderHsid = orderHsid;
        this.photoPath = photoPath;
        this.client = new AsyncHttpClient();
        this.responseHandler = responseHandler;
    }

    /** 照片上传--压缩后的图片连同订单参数通过AsyncHttpClient提交
     */
    public void uploadPhoto() {
        String url = ConstantsNetInterface.getReceiptUrl();
        File file = new File(photoPath);
        // The part sent is the stream BitmapUtils produces from the image at the path, at quality
        // 100, not the raw file bytes.
        InputStream is = BitmapUtils.bitmapToInputStream(BitmapUtils.getimage(photoPath),100);
            // If the file is missing or empty, nothing is posted and the response handler is never
            // called.
            if (file.exists() && file.length() > 0) {
                RequestParams params = new RequestParams();
            /// 添加需要上传的自定义参数
                params.put("supplyId", userId);
                params.put("orderHsid", orderHsid);
                params.put("photoPath", photoPath);
                // The file's own name is reused as the filename of the uploaded part.
                params.put("profile_picture", is, file.getName());
                client.post(url, params, responseHandler);
            }
    }

}
