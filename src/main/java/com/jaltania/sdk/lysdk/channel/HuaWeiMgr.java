/*
 * Opens a Huawei in-game community forum page, starting the community SDK first when that has not
 * yet succeeded. A caller passes the app key, app id and sign to openForumPage. If the SDK is not
 * ready, that call only starts PgsInitManager initialisation and returns. The success callback
 * then calls openForumPage again, which opens the page. The flag isInitGameEmbeddedCommunitySdk
 * decides which path runs, and the lazily created static instance keeps it between calls.
 */
package com.jaltania.sdk.lysdk.channel;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumCallback;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManager;
import com.huawei.game.dev.gdp.android.sdk.api.init.PgsInitCallback;
import com.huawei.game.dev.gdp.android.sdk.api.init.PgsInitManager;
import com.jaltania.sdk.common.SdkUtility;
import com.jaltania.sdk.lysdk.GameMainActivity;

public class HuaWeiMgr {
    private static HuaWeiMgr instance;

    /**
     * Set true only in the init success callback and reset to false on failure, so a later
     * openForumPage call after a failed init tries initialisation again.
     */
    private boolean isInitGameEmbeddedCommunitySdk = false;

    public static HuaWeiMgr getInstance() {
        if (instance == null) {
            instance = new HuaWeiMgr();
        }
        return instance;
    }


    private void initGameEmbeddedCommunitySdk(String appKey,String appId,String sign) {
        if (isInitGameEmbeddedCommunitySdk) {
            return;
        }

        // All three credentials must be non-null; otherwise nothing is sent to the SDK and only a
        // warning is logged.
        if (appKey != null && appId != null && sign != null) {


            try {
                MomentInitParam param = new MomentInitParam(GameMainActivity.GetInstance(),
                        appKey, appId, sign, null);

                PgsInitManager.getInstance().init(param, new PgsInitCallback() {
                    @Override
                    public void onFailure(Response response) {
                        isInitGameEmbeddedCommunitySdk = false;

                        if (response != null) {
                            SdkUtility.DebugWarring("huawei InitGameEmbeddedCommunitySdk error: code:"+response.getRtnCode() + "  msg:"+response.getMsg());
                        } else {
                            SdkUtility.DebugWarring("huawei InitGameEmbeddedCommunitySdk error: response = null!");
                        }
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // Set before calling openForumPage below, so that call takes the opening
                        // branch and its null credentials never reach
                        // initGameEmbeddedCommunitySdk.
                        isInitGameEmbeddedCommunitySdk = true;

                        // 初始化完成后，就打开微社区页面
                        HuaWeiMgr.this.openForumPage(null, null, null);

                        SdkUtility.DebugWarring("huawei InitGameEmbeddedCommunitySdk success");
                    }
                });

            } catch (Exception e) {
                // Catches only exceptions thrown while building the parameters or starting init;
                // SDK failures arrive through onFailure instead.
                e.printStackTrace();
                SdkUtility.DebugWarring("huawei InitGameEmbeddedCommunitySdk error~");
            }
        } else {
            SdkUtility.DebugWarring("huawei InitGameEmbeddedCommunitySdk error: 参数不能为空！");
        }
    }

    /**
     * 打开微社区页面，未初始化时先进行初始化
     */
    public void openForumPage(String appKey,String appId,String sign) {

        if (!isInitGameEmbeddedCommunitySdk) {
            // 还没完成初始化~
            initGameEmbeddedCommunitySdk(appKey, appId, sign);
            // Returning here means the page is opened later from the init success callback, not by
            // this call.
            return;
        }

        // position 固定传 0
        try {
            OpenForumManager.getInstance().openForumPage(0, new OpenForumCallback() {
                @Override
                public void onFailure(Response response) {
                    // Failure is only logged; the Response is not inspected and the init flag
                    // stays true.
                    SdkUtility.DebugWarring("huawei openForumPage error");
                }

                @Override
                public void onSuccess(Response response) {
                    // 微社区页面打开成功
                    SdkUtility.DebugWarring("huawei openForumPage success");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtility.DebugWarring("huawei openForumPage error");
        }

    }
}
