/*
 * Helps an Activity or support Fragment host carry out the Module calls. It binds views, injects
 * presenters, tracks the lifecycle flag, shows the loading dialog and runs album, camera and
 * permission flows for the host. After the host sets its content view, afterSetContentView binds
 * ButterKnife, creates the @MVPInject presenters and then calls the host's init; exitCallback
 * later releases the binding, the subscriptions and the EventBus registration. Album and camera
 * requests pass through PermissionHelper first and keep one pending PhotoResultListener. The host
 * must forward activity results to onModuleHandleActivityResult and permission results to
 * onHandlePermissionResult for these flows to finish.
 */
package com.x.android.seanaughty.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.annotation.MVPInject;
import com.x.android.seanaughty.bean.ModuleLife;
import com.x.android.seanaughty.util.ImageUtil;
import com.x.android.seanaughty.util.N;
import com.x.android.seanaughty.util.PermissionHelper;
import com.x.android.seanaughty.util.ReflectUtil;
import com.x.android.seanaughty.widget.LoadingDialog;

import java.io.File;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import rx.subscriptions.CompositeSubscription;

/**
 * 相当于一个辅助类 它实现于与Module相同的接口 辅助当前View完成各种调用
 * <p>
 * (1)弹出进度条管理(显示与取消都由这里完成)
 * (2)打开相册管理(回调由ViewDelegate处理然后再通知拥有类)
 * (3)打开相机管理(回调由ViewDelegate处理然后再通知拥有类)
 * (5)权限申请回调辅助管理(开发者需要关注的只是申请并处理回调)
 */

public class ViewDelegate implements Module {

    /**
     * Pending photo callback; it is non-null only between a granted album or camera request and
     * the next activity result, and it blocks new requests meanwhile.
     */
    private PhotoResultListener mPhotoResultListener;
    /**
     * Subscriptions tied to this host; all are unsubscribed together in exitCallback.
     */
    private CompositeSubscription mCompositeSubscriptions;
    private LoadingDialog mLoading = new LoadingDialog();
    /**
     * Lifecycle flag read through getModuleLife: LIFE_INIT until init runs, LIFE_CREATED after it,
     * LIFE_DESTROYED after exitCallback.
     */
    private ModuleLife mLife = new ModuleLife();

    protected PermissionHelper mPermissionHelper = new PermissionHelper();
    private Unbinder unbinder;
    private Object mPresenter;
    private Module mHost;


    /**
     * 告知当前ViewDelegate间接View类型
     *
     * @param host 隐式设置View的类型供写Presenter使用的子开发者使用
     */
    public ViewDelegate(Module host) {
        // Every later cast assumes one of these two types, so any other host is rejected here.
        if (!(host instanceof Activity) && !(host instanceof Fragment))
            throw new IllegalArgumentException("当前ViewDelegate仅支持Activity或Fragment");
        mHost = host;
        mCompositeSubscriptions = new CompositeSubscription();
        try {
            // EventBus throws EventBusException when the host has no @Subscribe methods or is
            // already registered; that case is ignored so such hosts still work.
            EventBus.getDefault().register(host);
        } catch (EventBusException e) {
            // no op
        }
    }

    public void checkContentViewInject() {
        ContentView cv = ReflectUtil.findAnnotation(mHost.getClass(), ContentView.class);
        if (cv != null)
            prepareLayoutId(cv.value());
    }

    @Override
    public void prepareLayoutId(int layoutId) {
        mHost.prepareLayoutId(layoutId);
    }


    /**
     * The order matters: views are bound before the presenter is created, and both exist before
     * the host's init runs and may use them.
     */
    @Override
    public void afterSetContentView(View view) {
        //1.绑定注解类
        if (mHost instanceof Activity)
            unbinder = ButterKnife.bind((Activity) mHost);
        else if (mHost instanceof Fragment)
            unbinder = ButterKnife.bind(mHost, view);
        //2.根据注解注入 找到Presenter
        presenterInject();
        //3.调用Host的Init相关请求数据等
        init();
    }

    /**
     * The host's init runs first, so the flag reads LIFE_CREATED only after that init has
     * returned.
     */
    @Override
    public void init() {
        mHost.init();
        mLife.flag = ModuleLife.LIFE_CREATED;
    }

    /**
     * Requires afterSetContentView to have run first, because unbinder is assigned only there.
     */
    @Override
    public void exitCallback() {
        mLife.flag = ModuleLife.LIFE_DESTROYED;
        mCompositeSubscriptions.unsubscribe();
        unbinder.unbind();
        EventBus.getDefault().unregister(mHost);
    }


    /**
     * 由层级管理并处理相册打开
     */
    public void openAlbum(PhotoResultListener photoResultListener) {
        // Returns at once while a photo request is still pending or when no listener is given, so
        // only one album or camera result is awaited at a time.
        if (mPhotoResultListener != null || photoResultListener == null) return;
        String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        Runnable grantRunnable = new Runnable() {
            @Override
            public void run() {
                // The listener is stored only once permission is granted, so a denied request
                // leaves nothing pending.
                mPhotoResultListener = photoResultListener;
                if (mHost instanceof Activity)
                    ImageUtil.openAlbum((Activity) mHost);
                else
                    ImageUtil.openAlbum((Fragment) mHost);
            }
        };
        Runnable deniedRunnable = new Runnable() {
            @Override
            public void run() {
                N.showShort("请开启读存储卡权限");
            }
        };
        // PermissionHelper later runs grantRunnable or deniedRunnable, once the host forwards the
        // permission result to onHandlePermissionResult.
        if (mHost instanceof Activity)
            mPermissionHelper.requestPermission((Activity) mHost, permission, grantRunnable, deniedRunnable);
        else
            mPermissionHelper.requestPermission((Fragment) mHost, permission, grantRunnable, deniedRunnable);
    }

    /**
     * 由层级管理并处理相机的打开
     *
     * @param path 图片存放地址
     */
    public void openCamera(PhotoResultListener photoResultListener, final String path) {
        // Same single-pending guard as openAlbum; both storage write and camera permissions must
        // be granted.
        if (mPhotoResultListener != null || photoResultListener == null) return;

        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        Runnable grantRunnable = new Runnable() {
            @Override
            public void run() {
                mPhotoResultListener = photoResultListener;
                // An empty or null path opens the camera without an output URI; otherwise the
                // photo is written to a file URI for that path.
                if (TextUtils.isEmpty(path))    //如果为空就不设定uri
                    if (mHost instanceof Activity)
                        ImageUtil.openCamera((Activity) mHost);
                    else
                        ImageUtil.openCamera((Fragment) mHost);
                else if (mHost instanceof Activity)
                    ImageUtil.openCamera((Activity) mHost, Uri.fromFile(new File(path)));
                else
                    ImageUtil.openCamera((Fragment) mHost, Uri.fromFile(new File(path)));
            }
        };
        Runnable deniedRunnable = new Runnable() {
            @Override
            public void run() {
                N.showShort("请开启写存储卡和使用照相机权限");
            }
        };
        if (mHost instanceof Activity)
            mPermissionHelper.requestPermission((Activity) mHost, permission, grantRunnable, deniedRunnable);
        else
            mPermissionHelper.requestPermission((Fragment) mHost, permission, grantRunnable, deniedRunnable);

    }

    /**
     * 由层级管理并处理相机的打开
     * 打开在磁盘空间中新建一个uri供照相使用
     */
    public void openCamera(PhotoResultListener photoResultListener) {
        // Checked here as well, so the folder is not created and no file name is made for a call
        // that would be ignored.
        if (mPhotoResultListener != null || photoResultListener == null) return;
        // Photos go in a Pictures subfolder of the app's external cache directory; the mkdirs
        // result is not checked.
        File pictureFolder = new File(getContext().getExternalCacheDir(), Environment.DIRECTORY_PICTURES);
        pictureFolder.mkdirs();
        // The file name is the current time in milliseconds, for example 1500000000000.jpg.
        openCamera(photoResultListener, new File(pictureFolder, System.currentTimeMillis() + ".jpg").getAbsolutePath());
    }


    /**
     * 注入
     */
    private void presenterInject() {
        // Only fields declared on the host's own class are scanned; inherited fields are not.
        Field[] fields = mHost.getClass().getDeclaredFields();
        for (Field field : fields) {
            MVPInject inject = field.getAnnotation(MVPInject.class);
            if (inject == null)
                continue;
            try {
                // A class named in the annotation takes precedence; with the default Object.class,
                // the field's declared type is created. Either way it needs a public no-argument
                // constructor.
                if (inject.value() != Object.class)
                    mPresenter = inject.value().newInstance();
                else
                    mPresenter = field.getType().newInstance();
                field.setAccessible(true);
                Object permissionObject = null;
                try {
                    // The presenter may be wrapped by a permission guard; an
                    // IllegalArgumentException from the guard leaves permissionObject null, so the
                    // raw presenter is used instead.
                    permissionObject = mPermissionHelper.permissionGuard(mHost instanceof Activity ? ((Activity) mHost) : null, mHost instanceof Fragment ? ((Fragment) mHost) : null, mPresenter);
                } catch (IllegalArgumentException e) {
                    //no op
                }
                // The host field gets the wrapper when there is one, but the back-reference below
                // always goes into the raw presenter.
                field.set(mHost, permissionObject != null ? permissionObject : mPresenter);
                // Wires the host into the presenter, so each side holds the other.
                selfToPresenterInject(mPresenter);    //注入自己到Presenter
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 反向注入自己到对应Host的presenter中
     *
     * @param presenter 拥有当前Host的Presenter类
     */
    private void selfToPresenterInject(Object presenter) {
        // Only the one field ReflectUtil returns gets the host; with no @MVPInject field on the
        // presenter, nothing is set.
        Field field = ReflectUtil.findFieldByAnnotation(presenter.getClass(), MVPInject.class);
        if (field != null) {
            try {
                field.setAccessible(true);
                field.set(presenter, mHost);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    public void onModuleHandleActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results never reach the listener, but they still clear it below.
        if (mPhotoResultListener != null && resultCode == Activity.RESULT_OK) {
            Uri imgUri = ImageUtil.getImageFromActive(getContext(), requestCode, resultCode, data);
            if (imgUri != null) {
                String path = ImageUtil.getImagePath(getContext(), imgUri);
                if (mPhotoResultListener != null)
                    mPhotoResultListener.onPhotoResult(path);
            }
        }
        // Runs for every result, including other request codes, so any activity result ends the
        // pending photo request and allows the next one.
        mPhotoResultListener = null;
    }


    /**
     * 权限回调应全部由此方法处理
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 权限请求的结果
     */
    public void onHandlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPermissionHelper.permissionResult(requestCode, permissions, grantResults);
    }


    public Context getContext() {
        // A Fragment host returns its own context, which is null while the Fragment is not
        // attached.
        return mHost instanceof Activity ? ((Activity) mHost) : ((Fragment) mHost).getContext();
    }

    @Override
    public void loading() {
        // The context must be an AppCompatActivity; a Fragment host's context is its Activity.
        mLoading.show(((AppCompatActivity) getContext()).getSupportFragmentManager());
    }

    @Override
    public void dismissLoading() {
        mLoading.dismiss();
    }


    @Override
    public ModuleLife getModuleLife() {
        return mLife;
    }

    public PermissionHelper getPermissionHelper() {
        return mPermissionHelper;
    }
}
