/*
 * Routes calls from the page's JavaScript to Java bridge objects: callNative splits the method
 * path into a namespace and a method name, looks up the object registered under that namespace,
 * finds the method by reflection, checks its JsPermission rules and invokes it. Methods taking
 * (Object, JsCallback) answer later through a JavaScript callback stub named in the arguments;
 * methods taking only (Object) answer through callNative's returned JSON string. The
 * three-argument constructor registers AppJsInterface, ChatJsInterface and UserJsInterface with
 * one shared MiniAppJsHelper, so an appid set through initApp unlocks APP_ID-guarded methods in
 * other namespaces.
 */
package com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.agentweb.AgentWebConfig;
import com.ixbebex.agentweb.jsinterface.JsCallback;
import com.ixbebex.agentweb.jsinterface.model.JsPermission;
import com.ixbebex.agentweb.jsinterface.JsBaseInterface;
import com.ixbebex.agentweb.jsinterface.model.ElementType;
import com.ixbebex.agentweb.jsinterface.model.JsNameSpace;

import java.lang.reflect.Method;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OpenAPI基础代理类,转发
 */
public class OpenJsAPIProxy extends JsBaseInterface {
    /**
     * Never null: both constructors end in the three-argument one, which creates it.
     */
    private final MiniAppJsHelper helper;

    public OpenJsAPIProxy(AgentWeb agentWeb, Activity activity) {
        // Without a workbench app the helper's stageApp stays null.
        this(agentWeb, activity, null);
    }

    @JavascriptInterface
    @Keep
    public String callNative(String methodPath, String argStr) {
        // Index 0 of the parsed path is the namespace key and index 1 the method name; a null
        // methodPath throws here before any reply is built.
        String[] nameSpace = parseMethodPath(methodPath.trim());
        String methodName = nameSpace[1];
        JSONObject uploadJson = new JSONObject();
        if (AgentWebConfig.DEBUG) {
            AppLogger.info("OpenJsAPIProxy",
                    String.format("callNative methodName:%s,argStr:%s,", methodName, argStr)
            );
        }
        try {
            // The returned string defaults to code -1; only a missing namespace (101) or a
            // finished synchronous call (0) changes it, so asynchronous calls also return -1 and
            // report through the callback instead.
            uploadJson.put("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Object objectNameSpace;
        // Failures before the argument is parsed cannot reach the page's callback, since the stub
        // name is not known yet.
        if (agentWebRef == null || agentWebRef.get() == null) {
            logError("Js bridge called, but web object is empty.");
            return uploadJson.toString();
        }
        //没有注册以该namespace作为key的JavascriptInterface
        if ((objectNameSpace = nameSpaces.get(nameSpace[0])) == null) {
            try {
                uploadJson.put("code", 101);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String message = "Js bridge called, but can't find a corresponded JavascriptInterface object , please check your code!";
            logError(message);
            return uploadJson.toString();
        }

        //开始解析Json参数
        JSONObject argJson = null;
        String callback = null;
        Object args = null;
        try {
            // For example argStr {"_cbstub":"cb_7","data":{"appid":"a1"}} gives callback cb_7 and
            // args the inner JSONObject; without data the method receives null, and text that is
            // not a JSON object returns code -1 with no callback.
            argJson = new JSONObject(argStr);
            if (argJson.has("_cbstub")) {
                callback = argJson.getString("_cbstub");
            }
            if (argJson.has("data")) {
                args = argJson.get("data");
            }
        } catch (JSONException e) {
            logError(String.format("The argument of \"%s\" must be a JSON object string!", methodName));
            e.printStackTrace();
            return uploadJson.toString();
        }

        Method accessibleMethod = null;
        Class<?> objectClass = objectNameSpace.getClass();
        boolean asyn = false;
        try {
            // The (Object, JsCallback) signature is tried first, so a class offering both forms is
            // called asynchronously; getMethod finds only public methods, inherited ones included.
            accessibleMethod = objectClass.getMethod(methodName, Object.class, JsCallback.class);
            asyn = true;
        } catch (Exception e) {
            try {
                accessibleMethod = objectClass.getMethod(methodName, Object.class);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (accessibleMethod == null) {
            String errorMsg = String.format("Not find method %s implementation! please check if the namespace of the method is right.", methodName);
            logError(errorMsg);
            sendCallbackResult(201006, errorMsg, callback, true);
            return uploadJson.toString();
        }
        // A found public method is still refused unless it carries @JavascriptInterface; the page
        // then gets no callback, only code -1.
        JavascriptInterface jsAnnotation = (JavascriptInterface) accessibleMethod.getAnnotation(JavascriptInterface.class);
        if (jsAnnotation == null) {
            StringBuilder builder = new StringBuilder();
            builder.append("Method ").append(methodName).append(" is not invoked, since  it is not declared with JavascriptInterface annotation! ");
            logError(builder.toString());
            return uploadJson.toString();
        } else {
            JsPermission originAnnotation = accessibleMethod.getAnnotation(JsPermission.class);
            //权限验证
            if (originAnnotation != null) {
                ElementType[] value = originAnnotation.value();
                //验证AppID权限
                boolean check = true;
                String errorMsg = "";
                // Only APP_ID is checked: it fails when no app id has been stored yet, and the
                // first failing type stops the loop and answers 201004.
                for (ElementType type : value) {
                    switch (type) {
                        case APP_ID:
                            if (helper != null && !helper.hasMiniAppId()) {
                                errorMsg = String.format("AppID verification failed,this method %s cannot be called", methodName);
                                logError(errorMsg);
                                check = false;
                            }
                            break;
                    }
                    if (!check) {
                        break;
                    }
                }
                if (!check) {
                    sendCallbackResult(201004, errorMsg, callback, true);
                    return uploadJson.toString();
                }
            }

            accessibleMethod.setAccessible(true);
            if (asyn) {
                try {
                    final String callbackId = callback;
                    // The wrapper turns the method's callback calls into JavaScript: success and
                    // complete send code 0, complete with an empty object, and fail sends the
                    // given code with its message.
                    accessibleMethod.invoke(objectNameSpace, args, new JsCallback() {
                        @Override
                        public void success(Object data) {
                            sendResult(data, true);
                        }

                        @Override
                        public void fail(int code, Object msg) {
                            sendCallbackResult(code, msg, callbackId, true);
                        }

                        @Override
                        public void complete() {
                            sendResult(null, true);
                        }

                        @Override
                        public void fail(int code) {
                            // A fail without a message reaches the page with an empty errorMsg.
                            fail(code, null);
                        }

                        private void sendResult(Object data, boolean isSuccess) {
                            sendCallbackResult(0, data, callbackId, isSuccess);

                        }
                    });
                    return uploadJson.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    StringBuilder builder = new StringBuilder();
                    builder.append("Call failed：The parameter of ").append(methodName).append(" in Java is invalid.");
                    logError(builder.toString());
                    sendCallbackResult(-1, builder.toString(), callback, true);
                    return uploadJson.toString();
                }
            }

            try {
                final Object result = accessibleMethod.invoke(objectNameSpace, args);
                // The synchronous result is put under data as returned, next to code 0.
                uploadJson.put("code", 0);
                uploadJson.put("data", result);
                return uploadJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder builder = new StringBuilder();
                builder.append("Call failed：The parameter of ").append(methodName).append(" in Java is invalid.");
                logError(builder.toString());
                return uploadJson.toString();
            }
        }
    }

    /**
     * Builds and runs the JavaScript that answers a call: code 0 parses data's text as a JSON
     * object (null becomes {}), other codes send empty data plus data's text as errorMsg. For
     * example code 0, data {"n":1} and stub cb_7 run cb_7({"code":0,"data":{"n":1}});delete
     * window.cb_7, so the stub fires once. A code-0 payload that is not JSON object text throws
     * here and is only printed, so the page hears nothing; a null callbackId sends nothing either.
     */
    public void sendCallbackResult(int code, Object data, String callbackId, boolean removeStub) {
        try {
            JSONObject subJson = new JSONObject();
            subJson.put("code", code);
            if (code == 0) {
                subJson.put("data", new JSONObject(Objects.toString(data, "{}")));
            } else {
                subJson.put("data", "");
                subJson.put("errorMsg", Objects.toString(data, ""));
            }

            if (callbackId != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(String.format("%s(%s);", callbackId, subJson.toString()));
                if (removeStub) {
                    builder.append("delete window.").append(callbackId);
                }
                callJs(builder.toString());
                if (AgentWebConfig.DEBUG) {
                    AppLogger.info("OpenJsAPIProxy",
                            String.format("packetCallbackInfo:%s", builder.toString())
                    );
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public OpenJsAPIProxy(AgentWeb agentWeb, Activity activity, WorkStageApp stageApp) {
        init(agentWeb, activity);
        helper = new MiniAppJsHelper(activity);
        helper.getAppInfo().stageApp = stageApp;

        // Namespaces are registered only here, so a page calling any other namespace gets code
        // 101.
        nameSpaces.put(JsNameSpace.DEFAULT.getNamespace(), new AppJsInterface(agentWeb, activity, helper));
        nameSpaces.put(JsNameSpace.CHAT.getNamespace(), new ChatJsInterface(agentWeb, activity, helper));
        nameSpaces.put(JsNameSpace.USER.getNamespace(), new UserJsInterface(agentWeb, activity, helper));
    }

}
