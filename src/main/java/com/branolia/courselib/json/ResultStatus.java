package com.branolia.courselib.json;

/**
 * 与账号库的ResultStatus是同一个东西（status 1为成功，errorList为错误码）
 */
public class ResultStatus extends com.branolia.loginregister.lib.entity.ResultStatus {
}
