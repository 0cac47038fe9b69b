package com.branolia.loginregister.lib.entity;

import java.io.Serializable;

/**
 * 用户兴趣（User.interestlist 的元素，目前没有字段）
 */
public class InterestEntity implements Serializable {
}
