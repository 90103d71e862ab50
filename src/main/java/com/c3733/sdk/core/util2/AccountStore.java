/*
 * Stores remembered login accounts as one encoded JSON array in info.json under the app's files
 * directory, newest first, with a copy under the app's private "user" directory. saveAccount
 * inserts an account at the front, or moves it there, and refreshes the copy. removeAccount
 * rewrites only the primary file, and restoreFromUserDir brings the copy back when the primary
 * file is gone. Every call re-reads the file, so nothing is held in memory between calls.
 */
package com.c3733.sdk.core.util2;

import android.content.Context;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 账号信息保存 (in the app's own files folder, which other apps can't read)
 */
public final class AccountStore {

    /**
     * 获取缓存的所有账户信息
     */
    public static List loadAccounts() {
        String text = FileUtil.readFile(infoFilePath());
        // A missing or empty file gives null, not an empty list, so callers in this class check
        // for both.
        if (SdkUtils.isEmptyString(text)) {
            return null;
        }
        String json = SdkUtils.decodeData(text);
        List<Account> accounts = new ArrayList<Account>();
        try {
            JSONArray arr = new JSONArray(json);
            int len = arr.length();
            for (int i = 0; i < len; i++) {
                Account account = new Account(arr.getJSONObject(i));
                accounts.add(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * 从用户目录恢复帐号记录
     */
    public static void restoreFromUserDir(Context context) {
        File localFile = new File(infoFilePath());
        if (!localFile.exists()) {
            File file = new File(backupPath(context));
            if (file.exists()) {
                String json = FileUtil.readFile(file.getAbsolutePath());
                // Copies the encoded text unchanged, so loadAccounts reads the restored file
                // exactly as it read the original.
                FileUtil.writeFile(json.getBytes(), localFile.getAbsolutePath());
            }
        }
    }

    /**
     * 保存账号
     */
    public static void saveAccount(Account account) {
        if (account == null) return;
        List<Account> accounts = loadAccounts();
        JSONArray arr = new JSONArray();
        String curId = account.memId;
        // The saved account goes first and any older entry with the same memId is skipped, so
        // index 0 is the latest save. Saving B to [A, B, C] gives [B, A, C].
        arr.put(account.toJson());
        if (accounts != null && !accounts.isEmpty()) {
            for (Account a : accounts) {
                if (!curId.equals(a.memId)) {
                    arr.put(a.toJson());
                }
            }
        }
        String json = arr.toString();
        String encodeJson = SdkUtils.encodeData(json);
        FileUtil.writeFile(encodeJson.getBytes(), infoFilePath());

        Context context = GameSDK.defaultSDK().getContext();
        File file = new File(infoFilePath());
        if (file.exists()) {
            // The backup gets the newly written encoded text, so both files match after every
            // save.
            FileUtil.writeFile(FileUtil.readFile(infoFilePath()).getBytes(), backupPath(context));
        }
    }

    /**
     * 获取最近使用的帐号
     */
    public static Account getCurrentAccount() {
        List<Account> accounts = loadAccounts();
        return accounts == null || accounts.isEmpty() ? null : accounts.get(0);
    }

    private static String backupPath(Context context) {
        return context.getDir("user", Context.MODE_PRIVATE).getAbsolutePath() + "/info.json";
    }

    /**
     * 移除账号
     */
    public static void removeAccount(Account account) {
        List<Account> accounts = loadAccounts();
        if (accounts == null || accounts.isEmpty()) return;

        JSONArray arr = new JSONArray();

        for (Account a : accounts) {
            if (!account.memId.equals(a.memId)) {
                arr.put(a.toJson());
            }
        }
        String json = arr.toString();
        String encodeJson = SdkUtils.encodeData(json);
        FileUtil.writeFile(encodeJson.getBytes(), infoFilePath());
    }

    private static String infoFilePath() {
        return GameSDK.defaultSDK().getContext().getFilesDir().getAbsolutePath() + "/info.json";
    }
}
