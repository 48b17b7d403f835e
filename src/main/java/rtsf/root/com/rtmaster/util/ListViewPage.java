/*
 * Mutable base address; HttpPostClient's public constructor prefixes it to each path.
 */
package rtsf.root.com.rtmaster.util;

/**
 * 服务器设置：所有接口地址都以 MessageUrl 开头
 */
public class ListViewPage {
    public static String MessageUrl = "http://localhost:8080";
}
