/*
 * Bridges the native side to Flutter: incoming calls become maps posted to the MethodChannel on
 * the main thread, and byte data is first saved as a file under fileSavePath and sent as a path.
 * It also keeps a string history for face editing and answers faceUndo and faceRedo messages with
 * JSON state read from it. The most recently constructed instance is exposed through
 * sUnityReceiver. setFileSavePath and initFaceUnRedoManager must run before the methods that
 * dereference those fields.
 */
package com.belribex.ouo.unity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import history.UndoRedoStack;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityReceiver {
    /**
     * Overwritten by every constructor call, so it refers to the latest receiver.
     */
    public static UnityReceiver sUnityReceiver;
    private final MethodChannel channel;
    private UndoRedoStack<String> unRedoManager;
    private String fileSavePath; // 资源根路径


    public UnityReceiver(MethodChannel channel) {
        sUnityReceiver = this;
        this.channel = channel;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    /**
     * Only builds the path and does not check that the file exists; example: fileSavePath "/res",
     * group 3 and resource 7 give "/res/3/7.dat" where the separator is "/".
     */
    public String getResData(int groupId, int resId) {
        // 群组根目录
        String resDir = fileSavePath
                .concat(File.separator)
                .concat(String.valueOf(groupId));

        String filePath = resDir
                .concat(File.separator)
                .concat(String.valueOf(resId))
                .concat(".dat");

        System.out.println("unity获取资源:" + groupId + "/" + resId + "==" + filePath);
        return filePath;
    }


    /**
     * 初始化面部编辑历史
     */
    public void initFaceUnRedoManager(String path) {
        // copy returns a new String with the same characters; each call replaces the stack,
        // dropping any earlier history.
        unRedoManager = new UndoRedoStack<String>(15, path){
            @Override
            public String copy(String val) {
                return new StringBuilder(val).toString();
            }
        };
    }

    public void addFaceHistory(String data) {
        System.out.println("添加到历史记录" + data);
        unRedoManager.push(data);
    }

    /**
     * 移动端发送字节数组及类型和可选参数给flutter端，数据保存成文件以路径的形式返回。
     *
     * @param dataType 数据类型
     * @param textureBuffer 字节数据
     * @param length 图片数据长度
     * @param params 可选参数：isRawImage、width、height
     */
    public void sendBytesToNative(String dataType, byte[] textureBuffer, int length, String params) {
        HashMap<String, Object> dict = new HashMap <>();
        dict.put("type", dataType);

        // Defaults sent when params is null or lacks a key: width and height -1, and not raw.
        int width = -1;
        int height = -1;
        boolean isRawImage = false;
        if (params != null) {
            // Keys are read in order, so if height is not an int, the isRawImage and width already
            // read are kept and the error is only logged.
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject.has("isRawImage")) {
                    isRawImage = jsonObject.getBoolean("isRawImage");
                }

                if (jsonObject.has("width")) {
                    width = jsonObject.getInt("width");
                }

                if (jsonObject.has("height")) {
                    height = jsonObject.getInt("height");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        File file = new File(fileSavePath);

        String path;
        // Named by the current time in milliseconds, with .bin for raw bytes and .png otherwise.
        File saveFile = new File(file, System.currentTimeMillis() + (isRawImage ? ".bin" : ".png"));
        path = saveFile.getPath();


            if (isRawImage) {

                // Any write failure sets path to an empty string, and the message is still sent,
                // so Flutter sees the failure as an empty path.
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(path);
                    // Writes the whole array; length is used only on the PNG path.
                    fileOutputStream.write(textureBuffer);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    path = "";
                } catch (IOException e) {
                    e.printStackTrace();
                    path = "";
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                try {
                    // Decodes the first length bytes as an encoded image and saves it again as
                    // PNG; any exception here also leaves an empty path.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(textureBuffer, 0, length);
                    BitmapSaver.save(bitmap, path, Bitmap.CompressFormat.PNG);
                } catch (Exception e) {
                    path = "";
                }
            }

        // The map always carries type, path, isRawImage, width and height.
        dict.put("path", path);
        dict.put("isRawImage", isRawImage);
        dict.put("width", width);
        dict.put("height", height);
        sendMessage("sendBytesToFlutter", dict);
    }


    /**
     * 移动端发送消息给flutter端，异步接口，有结果返回。
     *
     * @param message 消息: json格式，包含函数名称和参数。
     */
    public String sendMessageToNative(String message) {
        String methodName = null;
        HashMap<String, Object> dict = new HashMap<>();
        // A null or empty message still sends an empty map and returns null.
        if (message != null && !message.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                methodName = jsonObject.getString("methodName");
                // Flutter receives unityUpdateDressComplete when either this name or that one
                // arrives.
                if ("unityInitComplete2".equals(methodName)) {
                    methodName = "unityUpdateDressComplete";
                }
                dict.put("methodName",methodName);
                if (jsonObject.has("paramsStr")) {
                    HashMap<String, Object> paramsDic = new HashMap <>();
                    // paramsStr holds a JSON object encoded as a string; only its top-level keys
                    // are copied, and nested values stay org.json objects.
                    String paramsStr = jsonObject.getString("paramsStr");
                    JSONObject paramsJson = new JSONObject(paramsStr);
                    Iterator<String> keys = paramsJson.keys();
                    while (keys.hasNext()){
                        String key = keys.next();
                        Object value = paramsJson.get(key);
                        paramsDic.put(key,value);
                    }
                    dict.put("paramsDict",paramsDic);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }


        // The Flutter call is only queued on the main thread, so the reply below is computed
        // without waiting for it.
        sendMessage("sendMessageToFlutter", dict);

        // 面部编辑历史操作
        if (methodName != null) {
            // Example: {"methodName":"faceUndo"} is forwarded to Flutter and also returns the undo
            // state JSON; other names return null.
            switch (methodName) {
                case "faceUpdate": {
                    return handleFaceUpdate();
                }
                case "faceUndo": {
                    return handleFaceUndo();
                }
                case "faceRedo": {
                    return handleFaceRedo();
                }
            }
        }
        return null;
    }

    private void sendMessage(String method, Map<String, Object> arguments) {
        System.out.println("原生发生事件到flutter：" + method);
        // MethodChannel calls must be made on the platform main thread, hence the post; results
        // are only logged.
        new Handler(Looper.getMainLooper()).post(() -> channel.invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("成功");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("事件报错" + errorCode);
            }

            @Override
            public void notImplemented() {
                System.out.println("未实现");
            }
        }));
    }

    /**
     * Returns fixed flags without reading the stack; the new state is pushed separately through
     * addFaceHistory.
     */
    private String handleFaceUpdate() {
        // 更新后可以撤销，不能重做
        JSONObject object = new JSONObject();
        try {
            object.put("canUndo", true);
            object.put("canRedo", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 处理面部撤销操作
     *
     * @return 表示当前可以undo和redo的状态参数的json字符串。
     */
    private String handleFaceUndo() {
        JSONObject object = new JSONObject();
        try {
            // The undo step runs before the flags are read, so they describe the state after it;
            // if undo yields null, org.json's put drops faceData and the reply holds only the two
            // flags.
            String faceData = unRedoManager.undo();
            object.put("canUndo", unRedoManager.canUndo());
            object.put("canRedo", unRedoManager.canRedo());
            object.put("faceData", faceData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }


    /**
     * 处理面部重做操作
     *
     * @return 表示当前可以 undo和redo的状态参数的json字符串
     */
    private String handleFaceRedo() {
        JSONObject object = new JSONObject();
        try {

            // Same order as undo: step first, then the flags, then faceData.
            String faceData = unRedoManager.redo();
            object.put("canUndo", unRedoManager.canUndo());
            object.put("canRedo", unRedoManager.canRedo());
            object.put("faceData", faceData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
