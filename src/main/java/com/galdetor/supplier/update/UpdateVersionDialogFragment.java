/*
 * An update prompt that shows the title and release notes from a ForcedToUpdateBean argument and
 * downloads the new APK on confirm. During the download a progress bar replaces the icon and
 * message. The finished file is installed only if its package name and signing certificates match
 * the installed app. When isupdate is "1" the update is mandatory: the cancel button is hidden,
 * and both the back key and cancel exit the whole app through HmdSupplierApplication.
 */
package com.galdetor.supplier.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.toolbox.FileDownloader;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.HmdSupplierApplication;

import java.io.File;
import java.util.Arrays;

public class UpdateVersionDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Read once when the class loads; downloaded APKs are stored directly under the external
     * storage root.
     */
    public static final String DOWLOAD_PATH = Environment.getExternalStorageDirectory().getPath();
    private ForcedToUpdateBean mBean = null;
    private ProgressBar dialog_update_version_progress_bar;
    private TextView dialog_update_version_title, dialog_update_version_tv_msg;
    private ImageView dialog_update_version_icon;
    private RelativeLayout dialog_update_version_rl_msg;
    private Button dialog_update_version_btn, dialog_update_version_cancel_btn;
    /**
     * Stays null until a download starts; cancel uses it to discard a download in progress.
     */
    FileDownloader.DownloadController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_update_version, container, false);

        dialog_update_version_progress_bar = (ProgressBar) v.findViewById(R.id.dialog_update_version_progress_bar);
        dialog_update_version_title = (TextView) v.findViewById(R.id.dialog_update_version_title);
        dialog_update_version_rl_msg = (RelativeLayout) v.findViewById(R.id.dialog_update_version_rl_msg);
        dialog_update_version_icon = (ImageView) v.findViewById(R.id.dialog_update_version_icon);
        dialog_update_version_tv_msg = (TextView) v.findViewById(R.id.dialog_update_version_tv_msg);
        dialog_update_version_btn = (Button) v.findViewById(R.id.dialog_update_version_btn);
        dialog_update_version_cancel_btn = (Button) v.findViewById(R.id.dialog_update_version_cancel_btn);
        initView();
        return v;
    }

    private void initView() {
        Bundle bundle = getArguments();
        // Without arguments nothing is filled in and mBean stays null.
        if (bundle != null) {
            mBean = (ForcedToUpdateBean) bundle.getSerializable("ForcedToUpdateBean");
            // "1" marks a mandatory update, so the user gets no cancel button.
            if (mBean != null && mBean.getIsupdate().equals("1")) {
                dialog_update_version_cancel_btn.setVisibility(View.GONE);
            }
            dialog_update_version_btn.setOnClickListener(this);
            dialog_update_version_cancel_btn.setOnClickListener(this);
            // Initial state: icon and message visible, progress bar hidden until a download
            // starts.
            progressbarHide();

            dialog_update_version_title.setText(mBean.getTitle());
            //将\r和|替换为换行，再按;分行
            String msg = mBean.getMsg().replaceAll("\r", "\n").replaceAll("\\|", "\n");
            String[] msgArray = msg.split(";");
            String targetMsg = "";
            for (int i = 0; i < msgArray.length; i++) {
                // Every piece, the last included, gets a trailing newline.
                targetMsg += msgArray[i] + "\n";
            }
            dialog_update_version_tv_msg.setText(targetMsg);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested on the dialog built by super, before the fragment puts its view into it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is always consumed, so it never closes the dialog; for a mandatory
                // update it exits the app instead.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mBean.getIsupdate().equals("1")) {
                        HmdSupplierApplication.getInstance().exit();
                    }
                    return true;
                } else {
                    // All other keys get their default handling.
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_update_version_btn:
                String mUrl = mBean.getUrl();
                // Only the last path segment of the URL is used as the file name; for example, a
                // URL ending in /files/app.apk is saved as DOWLOAD_PATH + "/app.apk".
                File downloadFile = new File(mUrl);
                String storeFilePath = DOWLOAD_PATH + "/" + downloadFile.getName();
                forcedUpdateFileDowload(storeFilePath, mUrl);
                break;
            case R.id.dialog_update_version_cancel_btn:

                // controller is null when no download was started, and then there is nothing to
                // discard.
                if (controller != null) {
                    Mlog.log("HomepageFragment-强制更新下载-用户点击了取消下载-controller=" + controller.getStatus());
                    controller.discard();
                }
                dismiss();
                // For a mandatory update, cancelling closes the dialog and then exits the app.
                if(mBean.getIsupdate().equals("1")) {
                    HmdSupplierApplication.getInstance().exit();
                }
                break;
        }
    }

    private void forcedUpdateFileDowload(final String storeFilePath, String url) {
        Mlog.log("版本更新-下载方法-forcedUpdateFileDowload-storeFilePath=" + storeFilePath + ", url=" + url);
        // Resets the bar to 0 and hides the icon and message before the download begins.
        progressBarShow();
        controller = NetroidManager.addFileDownload(storeFilePath, url, new Listener<Void>() {

            @Override
            public void onSuccess(Void response) {
                File apkFile = new File(storeFilePath);
                // A file that fails verification is deleted and reported as a failed download,
                // never installed.
                if (!isSignedAsThisApp(apkFile)) {
                    apkFile.delete();
                    ToastUtils.show(getActivity(), "下载失败");
                    return;
                }
                ToastUtils.show(getActivity(), "下载成功");
                // The dialog is dismissed before the installer is launched with the verified file.
                dismiss();
                //安装apk
                HmdUtils.installApk(getActivity(), apkFile);
            }

            @Override
            public void onError(NetroidError error) {
                ToastUtils.show(getActivity(), "下载失败");
            }


            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
                // Multiplying by 1.0f makes the division floating-point; integer division would
                // stay at 0 until the end. For example, 500000 of 2000000 bytes gives 25.
                int progress = (int) (downloadedSize * 1.0f / fileSize * 100);
                // Guards against progress arriving after the view fields were lost.
                if (dialog_update_version_progress_bar != null) {
                    dialog_update_version_progress_bar.setProgress(progress);
                }
            }
        });
    }

    /**
     * Returns true only when the archive parses, has signatures, declares this app's package name,
     * and its signature array equals the installed app's element by element.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        Context context = getActivity();
        // With a detached fragment (no activity) or no regular file at the path, the result is
        // false.
        if (context == null || !apkFile.isFile()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void progressBarShow() {
        dialog_update_version_progress_bar.setVisibility(View.VISIBLE);
        dialog_update_version_progress_bar.setProgress(0);

        dialog_update_version_icon.setVisibility(View.GONE);
        dialog_update_version_tv_msg.setVisibility(View.GONE);
    }

    /**
     * Undoes progressBarShow: the bar is hidden and the icon and message come back.
     */
    private void progressbarHide() {
        dialog_update_version_progress_bar.setVisibility(View.GONE);

        dialog_update_version_icon.setVisibility(View.VISIBLE);
        dialog_update_version_tv_msg.setVisibility(View.VISIBLE);
    }


}
