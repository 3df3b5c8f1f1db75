/*
 * Static helpers that reach the Record DAO through the application's shared session and run
 * insert, delete, update and paged queries on the RECORD table. The paged queries read the newest
 * rows first and return a page in either ascending or descending id order.
 */
package com.torletia.translate.entity;

import com.torletia.common.utils.ConstVal;
import com.torletia.translate.MyApp;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/*
 * 数据库操作greendao的增删改查
 */
public class RecordDaoMy {

    /**
     * 主单
     * 插入操作
     *
     * @param info
     */
    public static void insertOrder(Record info) {
        // insertOrReplace writes over an existing row that has the same id; a null id instead
        // inserts a new row and sets its generated id on info.
        MyApp.getDaoInstant().insertOrReplace(info);
    }

    /**
     * 通过指定key删除纪录
     *
     * @param key
     */
    public static void deleteRecord(long key) {
        MyApp.getDaoInstant().getRecordDao().deleteByKey(key);
    }

    public static void deleteOrderAll() {
        MyApp.getDaoInstant().getRecordDao().deleteAll();
    }


    /**
     * 主单
     * 修改操作
     *
     * @param info
     */
    public static void updateOrder(Record info) {
        MyApp.getDaoInstant().getRecordDao().update(info);
    }

    /**
     * 主单
     * 按照条件查询操作
     * 每页取15条，offset偏移量
     */
    public static List<Record> queryOrder(int page) {
        QueryBuilder<Record> recordQueryBuilder = MyApp.getDaoInstant().getRecordDao().queryBuilder();
        // These flags are static, so they turn on SQL and value logging for every query builder in
        // the process, not just this one.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        // 按id降序取出15条
        List<Record> recordQueryBuilderList = recordQueryBuilder
                .offset(page * ConstVal.PageSize)
                .limit(ConstVal.PageSize)
                .orderDesc(RecordDao.Properties.Id)
                .list();
        //逆序
        Collections.reverse(recordQueryBuilderList);

        return recordQueryBuilderList;
    }

    public static List<Record> queryOrder(int page, int paged) {
        // Any non-zero paged returns the page in descending id order without reversing it; zero
        // falls back to the reversed ordering above.
        if (paged != 0) {
            QueryBuilder<Record> recordQueryBuilder = MyApp.getDaoInstant().getRecordDao().queryBuilder();
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
            // 按id降序取出15条
            List<Record> recordQueryBuilderList = recordQueryBuilder
                    .offset(page * ConstVal.PageSize)
                    .limit(ConstVal.PageSize)
                    .orderDesc(RecordDao.Properties.Id)
                    .list();
            return recordQueryBuilderList;
        } else {
            return queryOrder(page);
        }

    }


    /**
     * 主单
     * 加载全部数据
     */
    public static List<Record> queryAll() {
        return MyApp.getDaoInstant().getRecordDao().loadAll();
    }

}
