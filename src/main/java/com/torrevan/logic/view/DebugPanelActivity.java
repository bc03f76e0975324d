/*
 * Shows a full-screen debug panel: a list of fixed rows and, below it, a selectable text log. Rows
 * are built once in initData, and PanelAdapter draws each one according to its type: plain text, a
 * toggle switch, or a tappable header. Tapping a header appends a block of server, device,
 * channel, account, package or locale details to one shared StringBuilder, then redraws the log.
 * The switch row reads and writes a boolean in the same prefs file that holds the device id, and
 * mirrors it into ConstantUtils.isGrayVersion.
 */
package com.torrevan.logic.view;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.http.ApiConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DebugPanelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One prefs file serves both the device id read and the gray flag read and write.
     */
    private static final String PREFS_NAME = "edfdeviceids";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_GRAY_VERSION = "grayversion";

    private ImageView closeButton;

    private ListView listView;

    private TextView outputLog;

    /**
     * Grows for the life of the activity. Each tap appends one block followed by a blank line and
     * is never cleared, so the log shows every result in tap order.
     */
    private StringBuilder logBuilder = new StringBuilder();

    private PanelAdapter adapter;

    /**
     * Shared with PanelAdapter, which keeps a reference to this same list, and with the click
     * listener, which indexes it by list position.
     */
    private List<PanelItem> items = new ArrayList<PanelItem>();

    /**
     * Both window calls must come before super.onCreate and setContentView; asking for a window
     * feature after content is added throws.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Skips the orientation request only on API 26 and keeps it on every other level.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        // Set before initView and initData because the adapter inflates rows with mActivity and
        // the click handlers read from it.
        mActivity = this;
        setContentView(findLayoutId("edf_panel_layout"));
        initView();
        initData();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void initView() {
        closeButton = this.findViewId("edf_panel_close");
        closeButton.setOnClickListener(this);

        listView = this.findViewId("edf_panel_listview");

        outputLog = this.findViewId("edf_panel_output_log");
        // Lets the accumulated log be selected and copied.
        outputLog.setTextIsSelectable(true);
    }

    @Override
    public void initData() {
        // The first argument is the row type PanelAdapter switches on (0 text, 1 switch, 2
        // header), and the last is the id the click handler switches on. Only ids 201 to 206
        // append to the log; taps on 10, 11 and 100 only redraw the log unchanged.
        items.add(new PanelItem(0, "SDK版本号：" + "1.5.5", 10));
        items.add(new PanelItem(0, "SDK构建号：" + "2022-12-14_11-36", 11));
        items.add(new PanelItem(1, "灰度开关", 100));
        items.add(new PanelItem(2, "服务器地址", 201));
        items.add(new PanelItem(2, "设备信息", 202));
        items.add(new PanelItem(2, "渠道信息", 203));
        items.add(new PanelItem(2, "账号信息", 204));
        items.add(new PanelItem(2, "包信息", 205));
        items.add(new PanelItem(2, "SDK信息", 206));
        adapter = new PanelAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i maps straight to items because the adapter uses the same list in
                // the same order.
                switch (items.get(i).id) {
                    case 201: {
                        logBuilder.append(ApiConfig.serverAddress);
                        logBuilder.append("\n\n");
                        break;
                    }
                    case 202: {
                        String deviceInfo = "";
                        try {
                            if (mActivity == null) {
                                // Returning here skips the setText below, so the log is not
                                // redrawn.
                                return;
                            }
                            String showDeviceInfo = mActivity.getResources().getString(GetResUtils.getStringId(mActivity, "panel_device_info"));
                            String deviceId = SharedPreferencesUtils.getStringValueFormXML(mActivity, PREFS_NAME, KEY_DEVICE_ID);
                            // The resource string must take seven format arguments in this order;
                            // the last is always the literal "MSA_OAID". If the lookup or the
                            // formatting throws, deviceInfo stays empty and only the blank line is
                            // appended.
                            deviceInfo = String.format(showDeviceInfo,
                                    AndroidSystemUtils.getSystemVersion(), Build.BRAND, Build.MODEL, AndroidSystemUtils.getCurrentImei(mActivity), AndroidSystemUtils.getAndroidId(mActivity), deviceId, "MSA_OAID");
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        logBuilder.append(deviceInfo);
                        logBuilder.append("\n\n");
                        break;
                    }
                    case 203: {
                        if (mActivity == null) {
                            return;
                        }
                        String channelInfo = "channelSortId= " + AssetsUtils.getChannelSortId(mActivity);
                        logBuilder.append(channelInfo);
                        logBuilder.append("\n\n");
                        break;
                    }
                    case 204: {
                        if (mActivity == null) {
                            return;
                        }
                        String accountInfo = "";
                        try {
                            List<DBHelper.SdkAccount> accountList = AccountHelper.getDbAccountsList(mActivity);
                            //按登录时间倒叙
                            // SdkAccount's own order: the latest login first
                            Collections.sort(accountList);
                            // An empty account list throws here. Because the appends sit inside
                            // the try, a failure adds nothing to the log, unlike case 202.
                            DBHelper.SdkAccount sdkAccount = accountList.get(0);
                            accountInfo = "UserId=" + sdkAccount.userId + ",token=" + sdkAccount.userToken + ",loginType=" + sdkAccount.loginType + ",userName=" + sdkAccount.userName;
                            logBuilder.append(accountInfo);
                            logBuilder.append("\n\n");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 205: {
                        if (mActivity == null) {
                            return;
                        }
                        String packageInfo = "PackageName=" + mActivity.getPackageName() + " ,sdkVersion=1.5.5 ,sdkBuildVersion=2022-12-14_11-36";
                        logBuilder.append(packageInfo);
                        logBuilder.append("\n\n");
                        break;
                    }
                    case 206: {
                        Locale locale;
                        // From API 24 the first entry of the user's locale list is used; below
                        // that, the single default locale.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            locale = LocaleList.getDefault().get(0);
                        } else {
                            locale = Locale.getDefault();
                        }
                        // For example, English in the United States gives "en-US"; a locale with
                        // no country gives "en-".
                        String label = locale.getLanguage() + "-" + locale.getCountry();
                        logBuilder.append("sdkServerType=GP");
                        logBuilder.append(",language= " + label);
                        logBuilder.append("\n\n");
                        break;
                    }
                }
                // Runs after every tap, including ids with no case, and rewrites the whole log
                // text.
                outputLog.setText(logBuilder.toString());
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, so any other view is ignored.
        if (view == closeButton) {
            finish();
        }
    }

    /**
     * The holder fields are shared by all rows and overwritten on each getView call, so they are
     * valid only inside that call. A recycled view is matched to its type by ListView, so its tag
     * is always the holder class for that type.
     */
    class PanelAdapter extends BaseAdapter {

        List<PanelItem> items = new ArrayList<>();
        TextHolder textHolder = null;
        SwitchHolder switchHolder = null;
        TextHolder headerHolder = null;
        final int textType = 0;
        final int switchType = 1;
        final int headerType = 2;

        public PanelAdapter(List<PanelItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; PanelItem.id is not used here.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            // Both layout ids are looked up by name on every call, even when a recycled view is
            // reused.
            int layoutItemTv = findLayoutId("edf_panel_layout_tv_item");
            int layoutItem = findLayoutId("edf_panel_layout_item");

            int type = getItemViewType(i);
            switch (type) {
                case textType:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(layoutItemTv, viewGroup, false);
                        textHolder = new TextHolder();
                        textHolder.text = convertView.findViewById(GetResUtils.getId(mActivity, "edf_panel_tv_content"));
                        // Text rows differ from header rows only by this transparent,
                        // non-clickable look and the black text colour set below. Header rows keep
                        // the layout defaults, so they look tappable.
                        textHolder.text.setBackgroundColor(Color.TRANSPARENT);
                        textHolder.text.setClickable(false);
                        convertView.setTag(textHolder);
                    } else {
                        textHolder = (TextHolder) convertView.getTag();
                    }
                    if (textHolder != null) {
                        textHolder.text.setText(items.get(i).text);
                        textHolder.text.setTextColor(Color.parseColor("#000000"));
                    }
                    break;
                case switchType:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(layoutItem, viewGroup, false);
                        switchHolder = new SwitchHolder();
                        switchHolder.text = convertView.findViewById(GetResUtils.getId(mActivity, "edf_panel_switch_name"));
                        Switch s = convertView.findViewById(GetResUtils.getId(mActivity, "edf_panel_switch"));
                        // Shows the stored flag; set before the listener so opening saves nothing.
                        s.setChecked(SharedPreferencesUtils.getBooleanValueFormXML(mActivity, PREFS_NAME, KEY_GRAY_VERSION));
                        s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // Checks that the row is the gray-flag row (id 100) before writing
                                // the static flag and the prefs file, so the value survives
                                // restarts.
                                if (100 == items.get(i).id) {
                                    ConstantUtils.isGrayVersion = b;
                                    SharedPreferencesUtils.saveValueToXML(mActivity, PREFS_NAME, KEY_GRAY_VERSION, ConstantUtils.isGrayVersion);
                                }
                            }
                        });
                        convertView.setTag(switchHolder);
                    } else {
                        switchHolder = (SwitchHolder) convertView.getTag();
                    }
                    if (switchHolder != null) {
                        // Only the label is refreshed on reuse. The switch's checked state and
                        // listener stay as they were set when the view was inflated.
                        switchHolder.text.setText(items.get(i).text);
                    }
                    break;
                case headerType:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(layoutItemTv, viewGroup, false);
                        headerHolder = new TextHolder();
                        headerHolder.text = convertView.findViewById(GetResUtils.getId(mActivity, "edf_panel_tv_content"));
                        convertView.setTag(headerHolder);
                    } else {
                        headerHolder = (TextHolder) convertView.getTag();
                    }
                    if (headerHolder != null) {
                        headerHolder.text.setText(items.get(i).text);
                    }
                    break;
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int item) {
            // Maps PanelItem.type to one of the three view types; any other value, or an empty
            // list, falls back to textType.
            if (items.size() > 0) {
                switch (items.get(item).type) {
                    case textType:
                        return textType;
                    case switchType:
                        return switchType;
                    case headerType:
                        return headerType;
                }
            }
            return textType;
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires every value from getItemViewType to be below this count, which
            // holds for 0, 1 and 2.
            return 3;
        }
    }

    static class TextHolder {
        public TextView text;
    }

    /**
     * Holds only the label; the Switch is configured once at inflation and not kept.
     */
    static class SwitchHolder {
        public TextView text;
    }

    /**
     * type selects the row layout in PanelAdapter, and id selects the action in the item click
     * handler.
     */
    static class PanelItem {
        int type;
        String text;
        int id;

        public PanelItem(int type, String text, int id) {
            this.type = type;
            this.text = text;
            this.id = id;
        }
    }

}
