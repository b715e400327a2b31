package com.velnerel.wochu.dao;

/**
 * 数据库操作的基本类
 * 
 */

public abstract class BaseDao implements TDao {

}
