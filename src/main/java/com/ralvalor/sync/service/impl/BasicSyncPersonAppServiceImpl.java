/*
 * A thin service over PersonAppSyncDao that answers three questions: which apps a person may use,
 * which persons an app has, and whether a person-app grant exists. Each method passes its
 * arguments straight through. The four-argument grant check scopes both the person and the app by
 * region code. The two-argument form passes ids only, so any region handling for it rests with the
 * DAO.
 */
package com.ralvalor.sync.service.impl;

import com.ralvalor.sync.bean.SyncPersonApp;
import com.ralvalor.sync.dao.PersonAppSyncDao;
import com.ralvalor.sync.service.BasicSyncPersonAppService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BasicSyncPersonAppServiceImpl implements BasicSyncPersonAppService {

    @Autowired
    private PersonAppSyncDao personAppSyncDao;

    @Override
    public List<SyncPersonApp> querySyncPersonAppListByPersonId(String personId, String personRegionalismCode) {
        return personAppSyncDao.querySyncPersonAppListByPersonId(personId, personRegionalismCode);
    }

    @Override
    public List<SyncPersonApp> querySyncPersonAppListByAppId(String appId, String appRegionalismCode) {
        return this.personAppSyncDao.queryPersonAppByAppId(appId, appRegionalismCode);
    }

    @Override
    public boolean existPersonAppPower(String personId, String personRegionalismCode, String appId, String appRegionalismCode) {
        return personAppSyncDao.existPersonAppPower(personId, personRegionalismCode, appId, appRegionalismCode);
    }

    @Override
    public boolean existPersonAppPower(String personId, String appId) {
        return personAppSyncDao.existPersonAppPower(personId, appId);
    }
}
