/*
 * Process-wide registry of open dialogs. addDialog pushes each dialog onto a stack and records its
 * start time under a name, and currentDialog reads the top of the stack. finishDialog removes and
 * dismisses one dialog and measures how long it stayed open, while finishAllDialog dismisses all
 * of them before exitApp ends the process. The singleton is created lazily with double-checked
 * locking, which is why sInstance is volatile.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.app.Dialog;

import com.torrevan.baselib.log.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 *
 * 说明: 对话框管理类，管理对话框的增加与关闭
 */
public class DialogManager {
    // volatile在创建对象实例便于线程同步
    private static volatile DialogManager sInstance = null;
    /**
     * Created on the first addDialog; until then the size reads 0 and currentDialog returns null.
     */
    private Stack<Dialog> mDialogStack;

    public static DialogManager getInstance() {
        if (sInstance == null) {
            synchronized (DialogManager.class) {
                if (sInstance == null) {
                    sInstance = new DialogManager();
                }
            }
        }
        return sInstance;
    }
    public int getDialogStackSize(){
        if(mDialogStack!=null){
            return mDialogStack.size();
        }
        return 0;
    }

    private Activity mActivity;

    /**
     * Start times are keyed by dialog name, so opening a second dialog with the same name
     * overwrites the earlier start time.
     */
    private LinkedHashMap<String,Long> startTimeMap = new LinkedHashMap<>();
    /**
     * Holds the shown duration of the last dialog closed through finishDialog; finishAllDialog
     * resets it to 0.
     */
    private long uiShowTimeCount = 0;

    /**
     * 添加对话框到集合
     */
    public void addDialog(Activity activity, Dialog dialog, String dialogName) {
        if (mDialogStack == null) {
            mDialogStack = new Stack<Dialog>();
        }

        mActivity=activity;

        mDialogStack.add(dialog);

        long startTime = System.currentTimeMillis();
        startTimeMap.put(dialogName, startTime);
    }

    /**
     * 获取当前最后一个Dialog
     */
    public Dialog currentDialog() {
        if (mDialogStack == null || mDialogStack.isEmpty()) {
            return null;
        }
        Dialog dialog = mDialogStack.lastElement();
        return dialog;
    }


    /**
     * 结束对话框
     */
    public void finishDialog(Dialog dialog,String dialogName) {
        if (dialog != null) {
            // Only the first matching entry is removed, and the dialog is dismissed even if it was
            // never on the stack.
            if (mDialogStack != null && mDialogStack.contains(dialog)) {
                mDialogStack.remove(dialog);
            }
            dialog.dismiss();

            // 界面展示时间统计
            try {
                // A name with no recorded start makes get return null and the unboxing throw,
                // which the catch only logs. For example, a dialog started at 10000 and closed at
                // 13500 gives 3500.
                long startTime = startTimeMap.get(dialogName);
                long endTime = System.currentTimeMillis();
                uiShowTimeCount = endTime - startTime;

                startTimeMap.remove(dialogName);
            }catch (Exception e){
                LogUtils.d("finishDialog=="+e);
                e.printStackTrace();
            }
        }
    }

    public void finishAllDialog() {
        if (mDialogStack != null) {
            int size = mDialogStack.size();
            for (int i = 0; i < size; i++) {
                if (mDialogStack.get(i) != null) {
                    mDialogStack.get(i).dismiss();
                }
            }
            // The stack is cleared only after every entry has been dismissed by index, so the loop
            // never sees shifting positions.
            mDialogStack.clear();

            for (Map.Entry<String, Long> entry : startTimeMap.entrySet()) {
                long endTime = System.currentTimeMillis();

                LogUtils.d("uiShowTimeCount="+uiShowTimeCount);

                endTime-=uiShowTimeCount;

                if(uiShowTimeCount != 0){
                    uiShowTimeCount = endTime;
                }

                LogUtils.d("endTime="+endTime);
            }
        }
        uiShowTimeCount = 0;
    }

    /**
     * 退出游戏
     */
    public void exitApp(){
        try {
            finishAllDialog();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }catch (Exception e){
            LogUtils.e("Exit exception",e);
        }
    }
}
