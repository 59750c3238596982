package com.ixnevik.master.sdk.data.dto;

/**
 * 推送文档任务结果, 与 ApkTaskResultDTO 同结构: data 为 ApkTaskResultDTO.Data 列表的JSON字符串
 */
public class DocTaskResultDTO extends ApkTaskResultDTO {
}
