package com.garnorio.tools.app;

import android.content.Context;
import android.os.Handler;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class NativeLibLoader {
    static String[] libPaths = new String[]{"", ""};
    public int loadResult;
    public int[] indexTable = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    String[] libNames = new String[]{"libsubstrate.so", "libspeed.so"};
    private boolean loadAttempted;
    private boolean loaded;
    private Handler mainHandler;
    private static NativeLibLoader instance = null;

    public static NativeLibLoader getInstance() {
        if(instance == null) {
            instance = new NativeLibLoader();
        }

        return instance;
    }

    public NativeLibLoader() {
        this.mainHandler = new Handler();
    }

    // Copies the bundled libraries (Unity or non-Unity variant) into files/cc and records their paths
    static void extractLibs(NativeLibLoader loader, Context context) {
        int i = 0;
        String dirPath = context.getFilesDir().getAbsolutePath() + "/cc";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        for (; i < loader.libNames.length; i++) {
            try {
                boolean isUnity = hasUnityLibrary();
                Logger.debug("is unity", String.valueOf(isUnity));
                InputStream resourceAsStream;
                if (isUnity) {
                    String libName = loader.libNames[i];
                    resourceAsStream = loader.getClass().getResourceAsStream("/com/c3733/sdk/core/resource/so/so3d/" + libName);
                } else {
                    String libName = loader.libNames[i];
                    resourceAsStream = loader.getClass().getResourceAsStream("/com/c3733/sdk/core/resource/so/so2d/" + libName);
                }
                libPaths[i] = dirPath + "/" + loader.libNames[i];
                File libFile = new File(libPaths[i]);
                FileOutputStream stream = new FileOutputStream(libFile);
                try {
                    byte[] buffer = new byte[1024];
                    for (int read = resourceAsStream.read(buffer); read > 0; read = resourceAsStream.read(buffer)) {
                        stream.write(buffer, 0, read);
                    }
                    stream.flush();
                } catch (IOException e) {
                    Logger.error(e);
                } finally {
                    resourceAsStream.close();
                    stream.close();
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        }
    }

    static boolean hasUnityLibrary() {
        boolean r = false;
        File filesDir = GameSDK.defaultSDK().getActivityContext().getFilesDir();
        File dataDir = filesDir.getParentFile();
        if(dataDir != null && dataDir.exists()) {
            File[] folders = dataDir.listFiles();

            for (File lib: folders) {
                if (lib.getName().startsWith("lib") && lib.isDirectory()) {
                    File[] files = lib.listFiles();
                    for (File f: files) {
                        if(f.getName().equals("libunity.so")) return true;
                    }
                }
            }
        }

        return r;
    }

    public final void prepareLibs(Context targetContext) {
        this.mainHandler.post(new LibExtractTask(this, targetContext));
    }

    public final boolean loadNativeLibs() {
        boolean ret = false;

        if(this.loadAttempted) {
            ret = this.loaded;
        } else {
            this.loadAttempted = true;

            try {
                System.load(libPaths[0]);
                this.loaded = true;

                System.load(libPaths[1]);
                this.loaded = true;
                ret = true;
            } catch (Throwable t) {
                Logger.error(t);
                this.loaded = false;
            }
        }

        return ret;
    }
}
