/*
 * Opens the right screen when a push notification is tapped. handlePush wraps dispatchAction in a
 * FutureTask, asks shouldHoldPush whether to keep it back, and otherwise postTask runs it on the
 * main thread. dispatchAction switches on the intent action: each case first sends the app back to
 * the main activity on a tab index, then opens the broadcast, chat, friend-verification or nafmii
 * screen. For chat pushes the incoming intent itself is retargeted and started, so its extras
 * reach the chat screen.
 */
package com.ixbebex.ZHChat.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.RXMessage;
import com.ixbebex.ZHChat.module.broadcast.BroadcastActivity;
import com.ixbebex.ZHChat.module.communicate.verify.VerifyMessageActivity;
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.NafmiiInvestorUI;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 处理推送点击，按推送类型跳转到对应页面
 */
public class PushIntentHandler {
    /**
     * Public and lazily set by getInstance; the handler holds no other state.
     */
    public static PushIntentHandler instance;

    public static PushIntentHandler getInstance() {
        if (instance == null)
            synchronized (PushIntentHandler.class) {
                if (instance == null) {
                    instance = new PushIntentHandler();
                }
            }
        return instance;
    }

    /**
     * Runs inside the FutureTask, so an exception thrown here outside the try blocks is stored in
     * the task and not seen by handlePush, which never calls get.
     */
    private void dispatchAction(Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Actions that match no case fall through and open nothing.
        switch (intent.getAction()) {
            case "com.ixbebex.ZHChat.push.ideal.broadcast"://广播推送
                AppPagePresenter.backToMainActivityWithIndex(context, 0);
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may be a receiver context
                // rather than an Activity.
                context.startActivity(new Intent(context, BroadcastActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "com.ixbebex.ZHChat.push.ChatMessage"://信息
                try {
                    AppPagePresenter.backToMainActivityWithIndex(context, 0);
                    // A missing bundle, a missing "data" extra or an object of another type makes
                    // this throw; the catch below logs it and nothing is started.
                    ChatMessage chatMessage = (ChatMessage) bundle.getSerializable("data");
                    // The same intent is reused with an explicit component named by string, so it
                    // carries its original extras and the added ones.
                    intent.setComponent(new ComponentName(MyApplication.getInstance().getPackageName(),
                            "com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity"));
                    //强制设置跳转标识，从推送通知栏打开
                    intent.putExtra("jump_type", 1);
                    // The conversation id extra key is spelled "loaclConversationId" here and in
                    // the Rx case; the receiving screen must read that exact key.
                    intent.putExtra("loaclConversationId", chatMessage.getLocalconversationID());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("com.ixbebex.ZHChat.push.ChatMessage");
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.error("DoAction", e.toString());
                }
                break;
            case "com.ixbebex.ZHChat.push.RxChatMessage":     //融信
                try {
                    AppPagePresenter.backToMainActivityWithIndex(context, 0);
                    RXMessage rxMessage = (RXMessage) bundle.getSerializable("data");
                    intent.setComponent(new ComponentName(MyApplication.getInstance().getPackageName(),
                            "com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity"));
                    //强制设置跳转标识，从推送通知栏打开
                    intent.putExtra("jump_type", 1);
                    // Session ids starting with "g" in either case, e.g. "G1001", get a group key
                    // from getTo and the session id; all others, e.g. "p1001", get a private key
                    // from getTo and getForm. A null session id throws and is logged below.
                    intent.putExtra("loaclConversationId", rxMessage.getSessionId().toLowerCase().startsWith("g") ? AesUtil.buildGroupConversationKey(rxMessage.getTo(), rxMessage.getSessionId()) : AesUtil.buildPrivateConversationKey(rxMessage.getTo(), rxMessage.getForm()));

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The Rx action is replaced with the plain chat action, so the chat screen
                    // sees one action for both push kinds.
                    intent.setAction("com.ixbebex.ZHChat.push.ChatMessage");
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.error("DoAction", e.toString());
                }
                break;

            case "com.ixbebex.ZHChat.push.friendRequest":
                // Friend requests go back to tab 1, unlike the other cases, which use tab 0.
                AppPagePresenter.backToMainActivityWithIndex(context, 1);
                VerifyMessageActivity.newIntent(context);
                break;

            case "com.ixbebex.ZHChat.push.nafmii":
                AppPagePresenter.backToMainActivityWithIndex(context, 0);
                context.startActivity(new Intent(context, NafmiiInvestorUI.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    /**
     * May be called from the receiver on any thread; the actual navigation is deferred into the
     * task.
     */
    public void handlePush(final Context context, final Intent intent) {
        Callable<Intent> callable = new Callable<Intent>() {

            @Override
            public Intent call() throws Exception {
                dispatchAction(context, intent);
                return intent;
            }
        };
        final FutureTask<Intent> task = new FutureTask<Intent>(callable);
        // As written shouldHoldPush returns false, so every push is posted at once; a true result
        // would leave running the task to whoever kept it.
        if (!shouldHoldPush(context, intent, task)) {
            postTask(context, task);
        }
    }


    /**
     * Hook that receives the ready task; returning true means handlePush will not post it.
     */
    public boolean shouldHoldPush(Context context, final Intent intent, FutureTask<?> task) {
        Logger.error("PushReceiver", "onHoldOnPushIntent...............");
        return false;
    }

    public void postTask(Context context, FutureTask<?> task) {
        Logger.error("PushReceiver", "onPushTask...............");
        // A new Handler on the main looper per call, so dispatchAction and its startActivity calls
        // run on the UI thread whatever thread posted them.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

}
