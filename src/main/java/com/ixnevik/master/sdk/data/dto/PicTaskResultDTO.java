package com.ixnevik.master.sdk.data.dto;

/**
 * 推送图片任务结果, 与 ApkTaskResultDTO 同结构
 */
public class PicTaskResultDTO extends ApkTaskResultDTO {
}
