package com.dorvefen.lxyplayer.web.entity;

/**
 * 旧的注册返回结构，WebService 只保留了一个字段，实际解析的是 InfionSuccessNewBean。
 */
public class InfionSuccessBean {
}
