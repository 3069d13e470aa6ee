/*
 * Looks up user-facing text by key in one of two in-memory tables, Chinese or English, chosen from
 * the device language. getString fetches the application context, asks getStrings for the table
 * that matches the language reported by DeviceIdHelper, and reads the key from it. Each call
 * builds a fresh HashMap, so nothing is cached or shared between calls. A key absent from the
 * chosen table yields null.
 */
package com.lorronix;

import android.content.Context;

import com.lorronix.app.LorronixApplication;
import com.lorronix.util.DeviceIdHelper;

import java.util.HashMap;
import java.util.Map;

public class LocalizedStrings {

  /**
   * Example: with language "zh", getString("ok") returns "确定"; with any other language it returns
   * "OK". Keys are case-sensitive, so "Popular_Apps" finds an entry while "popular_apps" returns
   * null.
   */
  public static String getString(String key) {
    Map<String, String> strings = getStrings(LorronixApplication.getContext());
    return strings.get(key);
  }

  /**
   * Both tables hold the same keys in the same order. A key added to only one of them makes
   * getString return null whenever the other language is active.
   */
  private static Map<String, String> getChineseStrings() {
    Map map = new HashMap<String, String>();
    map.put("failed_to_update_points", "无法更新积分");
    map.put("failed_to_spend_points", "消费积分失败");
    map.put("failed_to_award_points", "奖励积分失败");
    map.put("update_version", "新版本提示");
    map.put("is_newest_version", "您使用的已经是最新版本");
    map.put("new_version", "有新版本（");
    map.put("version_is_found", "），是否下载？");
    map.put("download", "下载");
    map.put("download_free", "免费下载");
    map.put("next_time", "下次再说");
    map.put("getting_filename", "正在获取下载资源");
    map.put("failed_to_download", "下载失败，请重新下载");
    map.put("click_to_install", "下载完成，点击安装");
    map.put("download_complete", "下载完成！");

    map.put("new_app_is_found", "发现新应用");
    map.put("new_app_install", "您有新应用安装，点击查看！");
    map.put("new_app", "新安装应用");

    map.put("downloading", "正在下载");
    map.put("finish_download", "正在下载，已完成");
    map.put("exception", "程序异常：");
    map.put("reminder", "温馨提示");
    // The storage path is written into the text itself, here and in the English entry, so both
    // must be edited together if it changes.
    map.put("app_already_exists", "该安装文件已存在于/sdcard/download/目录下，您可以直接安装或重新下载！");
    map.put("install", "安装");
    map.put("download_again", "重新下载");
    map.put("prepare_to_download", "正在准备下载,请稍候...");
    map.put("cancel", "取消");
    map.put("waitting_for_download", "正在下载,请稍候...");
    map.put("network_links_failure", "网络连接失败，请检查网络。");
    map.put("ok", "确定");
    map.put("close", "关闭");
    map.put("new_app_list", "新安装应用列表");
    map.put("message_title", "提示");
    map.put("wrong_url", "未获取到正确的下载地址！");
    map.put("points", "积分");
    map.put("download_failed", "下载中断！已完成%");
    map.put("ad_version", "版本:");
    map.put("ad_size", "大小:");
    map.put("ad_try", "试试看");
    map.put("ad_other", "换一个");

    map.put("back", "返回");
    map.put("Popular_Apps", "热门应用推荐");
    map.put("Today_Popular_Apps", "今日热门");
    map.put("Boutique_Apps", "精品应用");
    map.put("Boutique_Game", "精品游戏");
    map.put("no_popular_app_today", "暂无今日热门！");
    map.put("no_boutique_app", "暂无热门应用！");
    map.put("no_boutique_game", "暂无热门游戏！");
    map.put("note_net_error", "数据获取失败,请检查网络重新加载");

    map.put("unknownsize", "未知文件大小");
    map.put("noresponse", "服务器无响应");
    map.put("file404", "(404)下载文件不存在");
    map.put("servererror", "(500)服务端出现错误");
    map.put("backhome", "返回首页");
    map.put("errorparseragain", "解析包错误，尝试重新下载...");
    map.put("errorparserreview", "解析包失败，点击查看");
    // The %s slot takes the downloaded size when the text is formatted; a value of "1.5" gives
    // "下载完成，大小  1.5 M".
    map.put("downloadprogress", "下载完成，大小  %s M");
    map.put("installopen", "安装完成，点击打开");
    map.put("freedownload", "免费下载");
    map.put("editorpick", "精品应用推荐");
    map.put("loading", "数据加载中...");
    map.put("data_error", "数据错误...");
    map.put("retry", "重  试");

    map.put("time_sec", "秒");
    map.put("time_min", "分钟");
    map.put("noti_complete", "已完成");
    map.put("noti_remain", "剩余");
    map.put("install_done", "安装完成，点击打开");

    return map;
  }

  // Chinese strings for a "zh" device language, English otherwise or on error
  private static Map<String, String> getStrings(Context context) {
    // The English table is built before the try, so an exception from the language lookup still
    // leaves a usable map to return.
    Map map = getEnglishStrings();
    try {
      String lan = DeviceIdHelper.getLanguage();
      // The whole lowercased code is compared, so "ZH" matches but "zh_CN" or "zh-TW" fall through
      // to English. A null language throws inside the try and also ends in English.
      if (lan.toLowerCase().equals("zh")) {
        map = getChineseStrings();
      } else {
        // This replaces the map built above with an identical fresh English table.
        map = getEnglishStrings();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }

  /**
   * English counterpart of getChineseStrings with the same keys. The texts are not always literal
   * translations; for example, "errorparseragain" speaks of a network error here but of a package
   * parse error in the Chinese table.
   */
  private static Map<String, String> getEnglishStrings() {
    Map map = new HashMap<String, String>();
    map.put("failed_to_update_points", "Failed to update points.");
    map.put("failed_to_spend_points", "Failed to spend points.");
    map.put("failed_to_award_points", "Failed to award points.");
    map.put("update_version", "Update For Version");
    map.put("is_newest_version", "The version is newest.");
    map.put("new_version", "New version(");
    map.put("version_is_found", ")is found. Download now?");
    map.put("download", "Download");
    map.put("download_free", "Download Free");
    map.put("next_time", "Next time");
    map.put("getting_filename", "File is getting.");
    map.put("failed_to_download", "Failed to download!Please try again!");
    map.put("click_to_install", "The download is complete.Click to install!");
    map.put("download_complete", "The download is complete.");

    map.put("new_app_is_found", "New Application is found!");
    map.put("new_app_install", "New Application is installed.Click to check.");
    map.put("new_app", "New Application");

    map.put("downloading", "Downloading");
    map.put("finish_download", "The download is finish");
    map.put("exception", "Exception");
    map.put("reminder", "Reminder");
    // The two literals are joined into one value, so the path appears once, quoted, inside the
    // message.
    map.put("app_already_exists", "The application is already exists in \"/sdcard/download/\","
        + "you can install or download again.");
    map.put("install", "Install");
    map.put("download_again", "Download");
    map.put("prepare_to_download", "Prepare to download,please wait...");
    map.put("cancel", "Cancel");
    map.put("waitting_for_download", "Downloading,please wait...");
    map.put("network_links_failure", "The network links failure,please check.");
    map.put("ok", "OK");
    map.put("close", "Close");
    map.put("new_app_list", "New Application List");
    map.put("message_title", "Message");
    map.put("wrong_url", "The url of download is wrong!");
    map.put("points", "Points");
    // The bare % sits mid-sentence here but at the end of the Chinese text, so any code that
    // appends a number after the text reads differently in each language.
    map.put("download_failed", "Failed at %, click to continue");
    map.put("ad_version", "version:");
    map.put("ad_size", "size:");
    map.put("ad_try", "Try");
    map.put("ad_other", "Other");

    map.put("back", "Back");
    map.put("Popular_Apps", "Popular Apps");
    map.put("Today_Popular_Apps", "Trending");
    map.put("Boutique_Apps", "Top Apps");
    map.put("Boutique_Game", "Top Games");
    map.put("no_popular_app_today", "No trending apps and games.");
    map.put("no_boutique_app", "No top apps.");
    map.put("no_boutique_game", "No top games.");
    map.put("note_net_error", "No data received, please check your connection");

    map.put("unknownsize", "Unknown file size");
    map.put("noresponse", "Server not responding");
    map.put("file404", "(404) Download file cannot be found");
    map.put("servererror", "(500) Server error");
    map.put("backhome", "Back");
    map.put("errorparseragain", "Network error, please try to download again.");
    map.put("errorparserreview", "Invalid package, click to review");
    // The same %s slot as the Chinese entry; "1.5" gives "Download complete:  1.5 Mb".
    map.put("downloadprogress", "Download complete:  %s Mb");
    map.put("installopen", "Installation complete, click to Open");
    map.put("freedownload", "Free download");
    map.put("editorpick", "Editor's Pick");
    map.put("loading", "Loading...");
    map.put("data_error", "Data error...");
    map.put("retry", "Retry.");

    map.put("time_sec", "sec(s)");
    map.put("time_min", "min(s)");
    // These two values end with a space, unlike their Chinese counterparts, so text appended
    // directly after them is spaced only in English.
    map.put("noti_complete", "Completed ");
    map.put("noti_remain", "Remain ");
    map.put("install_done", "Install completed. Click to open it.");

    return map;
  }
}
