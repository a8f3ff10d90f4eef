/*
 * Brings the database up to the version built into the code by running bundled SQL scripts.
 * checkUpdate reads the stored version from the system config table, inserting a row on first run.
 * It asks getUpdateVersionList for each patch version to apply and loads each version's statements
 * through getInitTableFileSql. It runs them one by one through the common DAO, then records the
 * new version, all inside one Spring transaction that rolls back on any exception escaping it.
 */
package com.ralvalor.version.service.impl;

import com.alibaba.fastjson.JSON;
import com.ralvalor.common.BasicSyncSystemConfigCode;
import com.ralvalor.sync.bean.SyncSystemConfig;
import com.ralvalor.sync.bean.common.Consts;
import com.ralvalor.sync.bean.common.DbType;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.dao.BasicSyncSystemConfigDao;
import com.ralvalor.version.service.BasicSyncVersionUpdateService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class BasicSyncVersionUpdateServiceImpl implements BasicSyncVersionUpdateService {

    private static final Logger logger = LoggerFactory.getLogger(BasicSyncVersionUpdateServiceImpl.class);

    @Autowired
    private BasicSyncSystemConfigDao basicSyncSystemConfigDao;

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    /**
     * Must have three dot-separated parts. Only the last part is counted through, so upgrades
     * apply only within the same first two parts.
     */
    private static final String currentVersion = "1.0.13";

    /**
     * Runs the scripts of each version after the stored one, up to currentVersion, in ascending
     * order, then stores currentVersion. A failing statement is logged and skipped, and later
     * statements still run.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void checkUpdate() {

        SyncSystemConfig syncSystemConfig = basicSyncSystemConfigDao.getSystemConfigByCode(BasicSyncSystemConfigCode.BASIC_SYNC_VERSION);

        if(logger.isDebugEnabled()){
            logger.debug("同步程序版本信息>>>SyncSystemConfig：【{}】",null != syncSystemConfig ?JSON.toJSONString(syncSystemConfig):null);
        }


        String versionCode = null;

        // First run: the row is saved as 1.0.4, but counting starts from 1.0.3.
        // getUpdateVersionList then returns 1.0.4 to 1.0.13, so the 1.0.4 script runs too, and the
        // value is overwritten with currentVersion below.
        if(null == syncSystemConfig){


            syncSystemConfig = new SyncSystemConfig();
            syncSystemConfig.setConfigId(BasicSyncSystemConfigCode.BASIC_SYNC_VERSION);
            syncSystemConfig.setConfigCode(BasicSyncSystemConfigCode.BASIC_SYNC_VERSION);
            syncSystemConfig.setConfigName("同步程序版本号");
            syncSystemConfig.setConfigValue("1.0.4");
            syncSystemConfig.setConfigDesc("同步程序版本号");
            syncSystemConfig.setParentId("0");
            syncSystemConfig.setUpdateTime(System.currentTimeMillis());
            basicSyncSystemConfigDao.saveSystemConfig(syncSystemConfig);


            versionCode = "1.0.3";

        }else{
            versionCode = syncSystemConfig.getConfigValue();

        }


        List<String> listUpdateVersion = getUpdateVersionList(versionCode);

        for(String version:listUpdateVersion){
            // A version with no script for the current database yields an empty list and is
            // skipped. It still counts toward the version update.
            List<String> listSql = getInitTableFileSql(version);


            if(CollectionUtils.isEmpty(listSql)){
                continue;
            }

            for(String sql:listSql){
                if(StringUtils.isEmpty(sql)){
                    continue;
                }
                // drop the trailing ';' for Oracle
                if(DbType.ORACLE == Consts.dbType || DbType.ORACLE_12C == Consts.dbType){
                    // Each statement from getInitTableFileSql ends with ';' after trimming, so
                    // this removes exactly that character.
                    sql = sql.substring(0,sql.length() - 1);
                }
                // Catching the exception here keeps it from reaching the transaction, so
                // rollbackFor does not apply to a failed statement.
                try{
                    basicSyncCommonDao.updateBySql(sql,null);
                }catch (Exception e){
                    logger.warn("同步程序执行升级脚本失败",e);


                }


            }

        }

        // The list is empty when the stored version equals currentVersion, is higher, has a
        // different first or second part, or lacks three parts. Nothing is written then.
        if(!CollectionUtils.isEmpty(listUpdateVersion)){
            syncSystemConfig.setConfigValue(currentVersion);
            syncSystemConfig.setUpdateTime(System.currentTimeMillis());
            basicSyncSystemConfigDao.updateSystemConfigByCode(syncSystemConfig);
        }

        if(logger.isDebugEnabled()){
            logger.debug("同步程序版本信息<<<SyncSystemConfig：【{}】",JSON.toJSONString(syncSystemConfig));
        }
    }

    /**
     * Reads '<version>.upgrade.<db lowercased>.sql' from the classpath root. Non-empty lines are
     * joined with nothing between them until a line ending in ';' closes the statement. A
     * statement split across lines therefore needs whitespace at a line end or start to keep words
     * apart. Text after the last ';' is dropped, and the platform default charset is used. A
     * missing file returns an empty list; a read error is logged and the statements gathered so
     * far are returned.
     */
    private List<String> getInitTableFileSql(String updateSqlName){
        List<String> listSql = new ArrayList<>();
        String sql = "";
        try{
            String path = updateSqlName + ".upgrade." + Consts.dbType.getDb().toLowerCase()+".sql";
            InputStream inputStream = BasicSyncVersionUpdateServiceImpl.class.getClassLoader().getResourceAsStream(path);

            if(null == inputStream){
                return listSql;
            }

            try(BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))){
                String line = null;
                while(null != (line = bufferedReader.readLine())){
                    if(StringUtils.isEmpty(line)){
                        continue;
                    }
                    sql += line;

                    if(line.endsWith(";")){
                        listSql.add(sql.trim());
                        sql = "";
                    }
                }
            }
        }catch (Exception e){
            logger.error("获取升级脚本[{}]失败：",updateSqlName,e);
        }

        return listSql;

    }


    /**
     * Counts the patch part from the stored value up to currentVersion. For 1.0.10 the loop adds
     * 1.0.10 through 1.0.13, and the stored value is then removed, leaving 1.0.11, 1.0.12 and
     * 1.0.13. A non-numeric patch part throws NumberFormatException out of checkUpdate.
     */
    private List<String> getUpdateVersionList(String version){
        List<String> listVersion = new ArrayList<>();
        String[] aryVersion = version.split("\\.");
        String[] aryCurrentVersion = currentVersion.split("\\.");
        if(3 == aryVersion.length && 3 == aryCurrentVersion.length){
            String firstVersion = aryVersion[0];
            String secondVersion = aryVersion[1];
            String threeVersion = aryVersion[2];
            String firstCurrentVersion = aryCurrentVersion[0];
            String secondCurrentVersion = aryCurrentVersion[1];
            String threeCurrentVersion = aryCurrentVersion[2];
            if(firstVersion.equals(firstCurrentVersion) && secondVersion.equals(secondCurrentVersion)){
                if(threeVersion.equals(threeCurrentVersion)){
                    return listVersion;
                }
                for(int i = Integer.parseInt(threeVersion);i <= Integer.parseInt(threeCurrentVersion);i++){
                    listVersion.add(firstVersion + "." + secondVersion + "." + i);
                }
            }

            // Removes by exact string. A stored '1.0.05' parses as 5 but matches no generated
            // '1.0.5', so 1.0.5 stays in the list.
            listVersion.remove(version);

            return listVersion;
        }

        return listVersion;
    }
}
