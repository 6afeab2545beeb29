/*
 * Checks a server endpoint for a newer app version and, when one exists, shows an update dialog
 * that installs or downloads the APK. CkeckVersion must run first: it stores the context and the
 * isdismiss flag in static fields that every later step reads, then getUpdateData fills the shared
 * updateInfo and calls updateDialog. The dialog's click listener either installs an APK already in
 * CONFIG.UpdatePath or downloads it, inside the dialog through a NoHttp queue or in the background
 * through the DownAPKByNotification service. Whether a file is complete is judged against the
 * total size that onProgress saves under CONFIG.APK_SIZE.
 */
package com.telrizo.saniclean.utils.UpdateVersion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.VersionBean;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.utils.AppUtil;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.SPUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.telrizo.saniclean.views.dialog.ModelDialog;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.orhanobut.logger.Logger;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;

import org.json.JSONObject;

/**
 * Describe:通用下载版本
 * <p>
 * 不走讯飞：通过接口判断是否有新版本
 */
public class UpdateVersionDownload {
    /**
     * When true, a progress dialog covers the version check, the update dialog can be cancelled,
     * and a confirmed download runs inside the dialog; when false, confirm hands the download to
     * the background service.
     */
    public static boolean isdismiss;

    /**
     * The context is cast to Activity in several places, so it must be an Activity; it is kept
     * statically and used by every later dialog and download step.
     */
    public static void CkeckVersion(Context context, boolean isdismiss) {
        mContext = context;
        UpdateVersionDownload.isdismiss = isdismiss;
        // Created here so that showDialog finds it non-null and uses this themed dialog instead of
        // a plain one.
        mDialog = new ProgressDialog(mContext, R.style.normal_theme_dialog);
        if (isdismiss) {
            showDialog((Activity) mContext);
        }
        getUpdateData(context);

    }

    private static void getUpdateData(final Context context) {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON body; the answer arrives in onSucceed, and onFinish runs afterwards
        // in either case.
        HttpRequest.getInstance(context).setHttpRequestLogin(0, "/app/apiv3/android_update", jsonObject, new HttpRequestInterface() {
            @Override
            public void onStartLoding() {

            }

            @Override
            public void onSucceed(int w, String s) {
                Logger.e(s);
                VersionBean versionBean = new GSONUtil<VersionBean>().JsonStrToObject(s, VersionBean.class);
                // Only a response with s equal to 1 is acted on; any other value leaves the app
                // without a prompt.
                if (versionBean.s == 1) {
                    AppUtil.getVersionName(context);
                    // The dotted version name is turned into a number by removing the dots, e.g.
                    // "1.2.3" becomes 123, and that is compared with the installed versionCode.
                    int lastVersionCode = Integer.parseInt(versionBean.last_version.replace(".", ""));
                    int vcode = AppUtil.getVersionCode(context);
                    if (vcode < lastVersionCode) {   //更新
                        // A fresh UpdateInfo with only URL, version and detail set is stored in
                        // the shared field that the dialog and click listener read.
                        updateInfo = new UpdateInfo();
                        //固定配置
                        updateInfo.setDownloadUrl(versionBean.down_url);
                        updateInfo.setUpdateVersion(versionBean.last_version);
                        updateInfo.setUpdateDetail(versionBean.msg);
                        updateDialog();
                    }
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {
                // the check is over, whether it answered or failed
                if (isdismiss) dismissDialog((Activity) context);
            }
        });
    }

    /**
     * Shared by the server check, the update listener, the dialog and the click listener; those
     * readers assume it was set before the dialog is shown.
     */
    public static UpdateInfo updateInfo;
    /**
     * Callback form of the same check: a result that is not NoNeed replaces updateInfo and posts
     * message 0 so the dialog is built through mHandler.
     */
    static IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {

        @Override
        public void onResult(int errorcode, UpdateInfo result) {
            updateInfo = result;
            // A non-zero error code or a null result is ignored, so no dialog appears.
            if (errorcode == 0 && updateInfo != null) {

                if (updateInfo.getUpdateType() == UpdateType.NoNeed) {
                    return;
                } else {
                    // The wait dialog is closed before the update dialog is posted so the two are
                    // not shown together.
                    UpdateVersionDownload.dismissDialog((Activity) mContext);
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
        }
    };


    // 升级对话框
    private static ModelDialog modeldialog;
    private static ProgressDialog mDialog;
    private static TextView tv_version;             //新版本号
    private static TextView tv_update_content;      // 升级信息
    private static Button customCancel;             // 取消
    private static Button customConfirm;            // 确定
    private static Button backgroundDownload;       //后台下载
    private static ProgressBar progressBar;         //下载滚动条
    private static Context mContext;
    private IFlytekUpdate updManager;

    /**
     * Created without an explicit looper, so it handles messages on the looper of the thread that
     * initialises this class; message 0 is the only one acted on.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updateDialog();
                    break;
                default:
                    break;
            }
        }
    };

    static View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The three ids belong to the buttons that updateDialog wires to this listener.
            switch (arg0.getId()) {
                // For a forced update, cancelling closes the whole Activity instead of letting the
                // user continue with the old version.
                case R.id.custom_cancel:
                    // 取消
                    if (updateInfo.getUpdateType() == UpdateType.Force) {
                        ((Activity) mContext).finish();
                    } else {
                        modeldialog.dismiss();

                    }
                    break;
                case R.id.custom_button:
                    // 按钮 确定
                    if (!isdismiss) {  //不弹窗，直接现在应用已经下载的apk
                        if (updateInfo.getUpdateType() != UpdateType.Force) {
                            modeldialog.dismiss();

                        } else {
                            customConfirm.setEnabled(false);
                            customConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_solid_corner_gray));
                        }
                    }

                    //如果存在就安装。。如果不存在就下载
                    File file = new File(CONFIG.UpdatePath + updateInfo.getUpdateVersion() + "wjw.apk");
                    // A file is treated as partial when it is smaller than the size saved by
                    // onProgress; with nothing saved the default of 0 lets any existing file
                    // install, e.g. a 3 MB file against a saved 10 MB is deleted and downloaded
                    // again.
                    if (file.exists()) {
                        long apkSize = (long) SPUtil.get(mContext, CONFIG.APK_SIZE, (long) 0);
                        try {
                            if (FileUtil.getFileSize(file) < apkSize) {
                                file.delete(); //因为他执行的是下载过程 所以删了之后执行下载
                                if (!isdismiss) {
                                    OpenLoadByNotification(updateInfo.getDownloadUrl(), updateInfo.getUpdateVersion());
                                } else {
                                    downloadNewApk();
                                }
                            } else {
                                // For a forced update the dialog stays up with confirm re-enabled,
                                // so the user can start the install again if it is left.
                                DownAPKByNotification.APKopenFile(mContext, file);
                                if (updateInfo.getUpdateType() != UpdateType.Force) {
                                    modeldialog.dismiss();

                                } else {
                                    customConfirm.setEnabled(true);
                                    customConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_red));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!isdismiss) {
                            OpenLoadByNotification(updateInfo.getDownloadUrl(), updateInfo.getUpdateVersion());
                        } else {
                            downloadNewApk();
                        }
                    }
                    break;
                // Only hides the dialog; nothing here cancels the running download.
                case R.id.background_download:
                    modeldialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Needs mContext to be an Activity and updateInfo to be set; each call builds a new dialog and
     * rebinds all the static view fields, replacing the previous ones.
     */
    public static void updateDialog() {
        modeldialog = new ModelDialog((Activity) mContext, R.layout.find_new_version_dialog, R.style.normal_theme_dialog);
        // A forced or background-mode prompt cannot be dismissed by the back key or an outside
        // touch.
        modeldialog.setCancelable(isdismiss);
        modeldialog.setCanceledOnTouchOutside(isdismiss);
        modeldialog.show();

        tv_version = (TextView) modeldialog.findViewById(R.id.tv_version);
        customCancel = (Button) modeldialog.findViewById(R.id.custom_cancel);
        tv_update_content = (TextView) modeldialog.findViewById(R.id.tv_update_content);
        customConfirm = (Button) modeldialog.findViewById(R.id.custom_button);
        if (updateInfo.getUpdateType() == UpdateType.Force) {
            customCancel.setVisibility(View.GONE);
        } else {
            customCancel.setVisibility(View.VISIBLE);
        }
        backgroundDownload = (Button) modeldialog.findViewById(R.id.background_download);  //选择后台下载
        progressBar = (ProgressBar) modeldialog.findViewById(R.id.download_progress);   //下载滚动条
        customCancel.setOnClickListener(mOnClickListener);
        customConfirm.setOnClickListener(mOnClickListener);
        backgroundDownload.setOnClickListener(mOnClickListener);

        tv_version.setText(updateInfo.getUpdateVersion());
        tv_update_content.setMovementMethod(ScrollingMovementMethod.getInstance()); // 表示滚动


        //对字符进行格式化
        tv_update_content.setText(Html.fromHtml(updateInfo.getUpdateDetail()));

        if (updateInfo.getUpdateType() == UpdateType.Force) {
            customCancel.setText("关闭");
        } else {
            customCancel.setText("忽略");
        }
        // Runs after the cancel visibility above, so a download already in progress overrides it
        // and shows the progress view instead.
        initViewState();


        // Lets the background service re-enable confirm once its download ends, so a greyed button
        // does not stay disabled.
        DownAPKByNotification.setLoadingListener(new DownAPKByNotification.onLoadingListener() {
            @Override
            public void setIsLoaging(boolean isLoading) {
                if (!isLoading) {
                    customConfirm.setEnabled(true);
                    customConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_red));
                }
            }
        });

        //通过标志位进行判断
        if (CONFIG.IS_DOWNLOAD_NOTI) {
            customConfirm.setEnabled(false);
            customConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_solid_corner_gray));
        } else {
            customConfirm.setEnabled(true);
            customConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_red));
        }
    }

    /**
     * CONFIG.IS_DOWMLOAD is set by onProgress and cleared on finish or error, so reopening the
     * dialog during an in-dialog download shows progress and the background button instead of
     * confirm and cancel.
     */
    private static void initViewState() {
        if (CONFIG.IS_DOWMLOAD) {  //如果手动下载就把确定和关闭按钮去掉 显示滚动条和后台下载按钮
            customConfirm.setVisibility(View.GONE);
            customCancel.setVisibility(View.GONE);
            backgroundDownload.setVisibility(View.VISIBLE); //后台下载
            progressBar.setVisibility(View.VISIBLE);
        } else {
            customConfirm.setVisibility(View.VISIBLE);
            if (updateInfo.getUpdateType() == UpdateType.Force) {
                customCancel.setVisibility(View.GONE);
            } else {
                customCancel.setVisibility(View.VISIBLE);
            }
            backgroundDownload.setVisibility(View.GONE); //后台下载
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The download starts first and the dialog then switches to progress mode; the version label
     * is reused as a status line.
     */
    private static void downloadNewApk() {
        downloadNewVersion(updateInfo.getDownloadUrl());
        customConfirm.setVisibility(View.GONE);
        customCancel.setVisibility(View.GONE);  //去掉 取消
        progressBar.setVisibility(View.VISIBLE);
        backgroundDownload.setVisibility(View.VISIBLE); //后台下载
        tv_version.setText("下载中");
    }

    private static void downloadNewVersion(String url) {
        // NoHttp is initialised on every download with a 30 second connect timeout, e.g. 30 * 1000
        // = 30000 ms.
        NoHttp.initialize(mContext, new NoHttp.Config().setConnectTimeout(30 * 1000));
        // The file name is the version followed by "wjw.apk", the same path the click listener and
        // error handler check.
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, CONFIG.UpdatePath, updateInfo.getUpdateVersion() + "wjw.apk", false, true);
        NoHttp.newDownloadQueue().add(0, downloadRequest, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                // Clearing the flag lets the next dialog show confirm again; a partial file is
                // removed so a retry does not install it.
                CONFIG.IS_DOWMLOAD = false;
                ToastUtil.showShort(mContext, "下载失败");

                File file = new File(CONFIG.UpdatePath + updateInfo.getUpdateVersion() + "wjw.apk");
                if (file.exists()) {
                    try {
                        long apkSize = (long) SPUtil.get(mContext, CONFIG.APK_SIZE, (long) 0);
                        if (FileUtil.getFileSize(file) < apkSize) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {
                Logger.e(progress + "   " + fileCount);
                // The total size is saved on every progress tick, giving the later completeness
                // checks their reference.
                SPUtil.put(mContext, CONFIG.APK_SIZE, fileCount);
                CONFIG.IS_DOWMLOAD = true;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);

                progressBar.setProgress(progress);
                // Progress replaces the update notes in the content view, e.g. "下载进度：42%".
                tv_update_content.setText("下载进度：" + progress + "%");
            }

            @Override
            public void onFinish(int what, String filePath) {
                CONFIG.IS_DOWMLOAD = false;
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        long apkSize = (long) SPUtil.get(mContext, CONFIG.APK_SIZE, (long) 0);
                        // A finished file smaller than the saved total is deleted rather than
                        // installed; otherwise it is opened for install and the dialog closes.
                        if (FileUtil.getFileSize(file) < apkSize) {
                            file.delete();
                        } else {
                            DownAPKByNotification.APKopenFile(mContext, file);
                            modeldialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onCancel(int what) {

            }
        });
    }

    /**
     * Creates only the last directory with mkdir, so the parent must already exist; any exception
     * is swallowed and the result is not reported.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Passes URL and version to the DownAPKByNotification service as the APK_URL and APK_VERSION
     * extras, and tells the user the install will follow.
     */
    private static void OpenLoadByNotification(String downloadUrl, String version) {
        Intent intent = new Intent(mContext, DownAPKByNotification.class);
        intent.putExtra("APK_URL", downloadUrl);
        intent.putExtra("APK_VERSION", version);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startService(intent);
        Toast.makeText(mContext, "正在后台进行下载，稍后会自动安装", Toast.LENGTH_SHORT).show();
    }


    /**
     * Does nothing for a finishing Activity; the wait dialog can be cancelled with back but not by
     * touching outside.
     */
    public static void showDialog(Activity context) {
        if (!context.isFinishing()) {
            if (null == mDialog) {
                mDialog = new ProgressDialog(context);
            }
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    /**
     * Uses cancel, and skips the call when the Activity is finishing or no dialog was created.
     */
    public static void dismissDialog(Activity context) {
        if (!context.isFinishing()) {
            if (null != mDialog) {
                mDialog.cancel();
            }
        }
    }

}
