/*
 * Base rx Subscriber for API calls that turns the response code and any error into the IResponse
 * callbacks. onStart may show a loading dialog and aborts the call when internet permission or a
 * network is missing. onNext sends code 200 to onSuccess and any other code through errorPreCharge
 * to onFailure. onError dismisses the dialog and sends Exceptions to onDataParseError, which ends
 * in onNetError, and other Throwables straight to onNetError. The dialog field is shared by these
 * steps: created in onStart, cleared in onCompleted or onError.
 */
package com.jalrera.app.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.BaseEntity;
import com.jalrera.app.dialog.DialogUtils;
import com.jalrera.app.my.LoginActivity;
import com.jalrera.app.util.Loger;
import com.jalrera.app.util.ToastUtils;

import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * 订阅者基类
 *
 * @param <T>
 */
public abstract class BaseSubscriber<T extends BaseEntity> extends Subscriber<T> implements IResponse<T> {
    /**
     * May be null; besides the dialog it is used for the login redirect and the error layout.
     */
    private Context dialogContext;
    private Dialog mLoadingDialog;

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public Context getDialogContext() {
        return dialogContext;
    }

    public BaseSubscriber(Context context) {
        dialogContext = context;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Any exception raised in this block is caught and ignored, so the subscription goes on
        // without a dialog.
        try {
            // The permission and network checks sit inside this condition, so with a null context
            // or isProgressShow() false the call goes out unchecked.
            if (this.dialogContext != null && isProgressShow()) {
                if (this.dialogContext != null) {

                    if (this.dialogContext instanceof BaseActivity) {
                        mLoadingDialog = DialogUtils.createLoadingDialog(this.dialogContext, getProgressNotice());
                        mLoadingDialog.setCancelable(getProgressCancleAble());
                        // With the default isCancleWithDialog() of false, cancelling hides the
                        // dialog but the request keeps running and its callbacks still fire.
                        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (isCancleWithDialog()) {
                                    unsubscribe();
                                }
                            }
                        });
                        BaseActivity activityContext = (BaseActivity) this.dialogContext;
                        mLoadingDialog.setOwnerActivity(activityContext);
                        // A finishing activity gets no dialog; the field is nulled so that
                        // onCompleted and onError have nothing to dismiss.
                        if (activityContext != null && !activityContext.isFinishing()) {
                            mLoadingDialog.show();
                        } else {
                            mLoadingDialog = null;
                        }
                    }
                }

                // Unsubscribed first, so the request is not sent after the error.
                if (!NetworkHelper.hasInternetPermission(this.dialogContext)) {
                    unsubscribe();
                    // This is the class's own final onError, so the message, being a
                    // RuntimeException, goes to onDataParseError and then to onNetError.
                    onError(new NetErrException("没有访问网络权限~"));
                    return;
                }

                if (!NetworkHelper.isNetworkAvailable(this.dialogContext)) {
                    unsubscribe();
                    onError(new NetErrException("网络错误，请检测网络后重试~"));
                    return;
                }
            }
        } catch (Exception ex) {

        }
        Log.i("BaseSubscriber", "onStart inMainThread=" + isInMainThread());
    }

    @Override
    public final void onCompleted() {
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            Log.d("BaseSubscriber", "====================> onCompleted.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable e) {
        Log.d("BaseSubscriber", "====================> onError");
        e.printStackTrace();
        if (mLoadingDialog != null) {
            Activity activityContext = mLoadingDialog.getOwnerActivity();
            if (activityContext != null && !activityContext.isFinishing()) {
                mLoadingDialog.dismiss();
            } else {
                // Activity已经destory，无需dismiss
            }
            mLoadingDialog = null;
        }
        // Since every Exception goes to onDataParseError, which forwards to onNetError, subclasses
        // see both network and parse failures in onNetError.
        if (e instanceof Exception) {
            //访问获得对应的Exception
            onDataParseError((Exception) e);
        } else {
            //将Throwable 和 未知错误的status code返回
            onNetError(e);
        }
    }

    @Override
    public final void onNext(T baseEntity) {
        // Example: code 401 calls errorPreCharge, which opens login and shows a toast, then
        // onFailure(entity, 401, msg); exceptions thrown by onSuccess or onFailure are printed and
        // never reach onError.
        int status = baseEntity.getCode();
        if (status == 200) {
            try {
                if (dialogContext instanceof BaseActivity) {
                    ((BaseActivity) dialogContext).hideErrorLayout();
                }
                onSuccess(baseEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                errorPreCharge(baseEntity);
                onFailure(baseEntity, status, baseEntity.getMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDataParseError(Exception e) {
        e.printStackTrace();
        // Only a timeout gets a toast, but every exception is still passed on to onNetError.
        if (e instanceof SocketTimeoutException) {
            ToastUtils.makeToast("链接超时");
            Loger.e("链接超时");
        }
        onNetError(e);
    }

    private void showNetErrorLayout() {
        if (dialogContext instanceof BaseActivity) {
            ((BaseActivity) dialogContext).showErrorLayout();
        }
    }

    public void errorPreCharge(T baseEntity) {
        // Both 401 and 403 send the user to LoginActivity before onFailure runs.
        if (baseEntity.getCode() == 401||baseEntity.getCode() == 403) {
            LoginActivity.goLogin(dialogContext);
            ToastUtils.makeToast("请先登录~", true);
        }
    }

    protected boolean getProgressCancleAble() {
        return true;
    }

    public abstract boolean isProgressShow();

    protected String getProgressNotice() {
        return "加载中...";
    }

    protected boolean isCancleWithDialog() {
        return false;
    }
}
