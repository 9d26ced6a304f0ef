/*
 * Builds a non-cancelable AlertDialog in one of two forms: a real-name request, or a time-limit
 * warning chosen by type. Each button is mapped to a status through listener(), which calls back
 * with that status and an empty error text. show() creates and shows a dialog from the stored
 * builder.
 */
package com.ly.sdk.rating.realname;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 实名/防沉迷提示弹窗。The "go" button answers SUCCESS, the other one CANCEL.
 */
public class WarnDialog {

    public enum ActivateStatus {
        SUCCESS, CANCEL
    }

    public interface WarnCallBackInterface {
        void call(ActivateStatus paramActivateStatus, String paramErrInfo);
    }

    /**
     * Indexed directly by type, so only types 0 to 4 are valid; any other type throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    private static final String[] TYPE_MESSAGES = {
            "",
            "您的游客体验时长已用完，请完成实名认证后继续游戏。",
            "根据国家规定，未成年人今日游戏时长已达上限，请合理安排游戏时间。",
            "根据国家规定，每日22时至次日8时不得为未成年人提供游戏服务。",
            "您当前为游客模式，完成实名认证后可获得完整游戏体验。"
    };

    private final AlertDialog.Builder builder;

    /**
     * Real-name request: forced offers only verification, optional also lets the player skip.
     */
    public WarnDialog(Context context, boolean isForceRealName, WarnCallBackInterface callBack) {
        builder = new AlertDialog.Builder(context).setTitle("实名认证").setCancelable(false)
                .setMessage(isForceRealName ? "根据国家规定，游戏用户需要进行实名认证。"
                        : "根据国家规定，建议您进行实名认证。");
        builder.setPositiveButton("去实名", listener(callBack, ActivateStatus.SUCCESS));
        // When no negative button is added, the positive one is the only way out, since the dialog
        // cannot be cancelled.
        if (!isForceRealName) {
            builder.setNegativeButton("本次不验证", listener(callBack, ActivateStatus.CANCEL));
        }
    }

    /**
     * Time limit warning: 1 tourist limit, 2 minor daily limit, 3 minor curfew, 4 real-name tip.
     */
    public WarnDialog(Context context, int type, WarnCallBackInterface callBack) {
        builder = new AlertDialog.Builder(context).setTitle("防沉迷提示").setCancelable(false)
                .setMessage(TYPE_MESSAGES[type]);
        // Types 1 and 4 get both buttons, while 2 and 3 get only the negative one, whose label
        // differs from type 4's. For example, type 2 shows a single button that answers CANCEL.
        if (type == 1 || type == 4) {
            builder.setPositiveButton("去实名", listener(callBack, ActivateStatus.SUCCESS));
        }
        builder.setNegativeButton(type == 4 ? "继续游戏" : "退出游戏", listener(callBack, ActivateStatus.CANCEL));
    }

    /**
     * Each button gets its own listener bound to a fixed status, so the which argument is never
     * needed.
     */
    private DialogInterface.OnClickListener listener(final WarnCallBackInterface callBack, final ActivateStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.call(status, "");
            }
        };
    }

    public void show() {
        builder.show();
    }
}
