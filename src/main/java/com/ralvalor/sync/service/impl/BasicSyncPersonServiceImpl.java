/*
 * Reads person rows from t_sync_person through BasicSyncCommonDao and checks sign-in credentials
 * in two ways. The first matches code and password directly in SQL. The second is a challenge form
 * that derives an HMAC from the stored password. The challenge path reuses the code lookup. Both
 * the code lookup and the list read add a flag filter only when a non-empty flag is given.
 */
package com.ralvalor.sync.service.impl;

import com.ralvalor.pki.gmssl.core.utils.GMSSLBCHmacUtils;
import com.ralvalor.pki.gmssl.core.utils.GMSSLByteArrayUtils;
import com.ralvalor.sync.bean.SyncPerson;
import com.ralvalor.sync.dao.BasicSyncCommonDao;
import com.ralvalor.sync.service.BasicSyncPersonService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 人员基础数据提供服务
 */
@Service
public class BasicSyncPersonServiceImpl implements BasicSyncPersonService {

    private final static Logger logger = LoggerFactory.getLogger(BasicSyncPersonServiceImpl.class);

    @Autowired
    private BasicSyncCommonDao basicSyncCommonDao;

    @Override
    public SyncPerson querySyncPersonById(String personId) {

        String sql = "SELECT * FROM t_sync_person WHERE id = ?";
        return basicSyncCommonDao.selectOne(sql, new Object[]{personId}, SyncPerson.class);
    }

    @Override
    public SyncPerson querySyncPersonByCode(String code) {
        return this.querySyncPersonByCode(code, null);
    }

    @Override
    public SyncPerson querySyncPersonByCodePwd(String code, String pwd) {
        // The password is bound exactly as given, so a row matches only when the caller supplies
        // the same value that is stored in the password column.
        String sql = "SELECT * FROM t_sync_person WHERE code = ? AND password = ?";
        Object []args = new Object[]{code,pwd};
        return basicSyncCommonDao.selectOne(sql, args, SyncPerson.class);
    }

    /**
     * Challenge check: HMAC-SM3 is computed over the stored password and the verify code, hex
     * encoded, and compared with the caller's value. The lookup applies no flag filter, so persons
     * with any flag are found. Without a verify code, or when the HMAC fails, nothing matches.
     */
    @Override
    public SyncPerson querySyncPersonByCodePwd(String code, String pwdInput, String verifyCode) {
        // This calls the flag-free overload, so the only condition in the query is the code.
        SyncPerson syncPerson = this.querySyncPersonByCode(code);
        if(null != syncPerson) {
            String pwd = syncPerson.getPassword();
            try {
                // Both getBytes() calls use the platform default charset, so the caller must
                // derive its HMAC from the same bytes for non-ASCII values.
                byte []hmacBytes = GMSSLBCHmacUtils.hmac(pwd.getBytes(),  verifyCode.getBytes(), "HMac-SM3");
                pwd = GMSSLByteArrayUtils.hexEncode(hmacBytes);
            } catch (Exception e) {
                // A null stored password also ends up here, through the NullPointerException
                // thrown by pwd.getBytes().
                logger.error("加密密码失败:", e);
                return null;
            }
            // MessageDigest.isEqual compares the UTF-8 bytes without stopping at the first byte
            // that differs. The comparison is byte-exact, so the caller's hex must use the same
            // letter case that hexEncode produces.
            if(null != pwdInput && MessageDigest.isEqual(pwd.getBytes(StandardCharsets.UTF_8), pwdInput.getBytes(StandardCharsets.UTF_8))) {
                return syncPerson;
            }
        }
        return null;
    }

    @Override
    public SyncPerson querySyncPersonByCode(String code, String deleteFlag) {
        String sql = "SELECT * FROM t_sync_person WHERE code = ? ";
        Object []args = new Object[]{code};
        // Null and empty flags both mean no flag filter. For example, code "u1" with flag "" binds
        // only [u1].
        if(null != deleteFlag && !"".equals(deleteFlag)) {
            sql += " AND flag = ?";
            args = new Object[]{code, deleteFlag};
        }

        return basicSyncCommonDao.selectOne(sql, args, SyncPerson.class);
    }

    @Override
    public List<SyncPerson> querySyncPersonList(String deleteFlag) {
        String sql = "SELECT * FROM t_sync_person ";
        Object []args = null;
        // Without a flag, args stays null and every row in the table is read.
        if(null != deleteFlag && !"".equals(deleteFlag)) {
            sql += " WHERE flag = ?";
            args = new Object[]{deleteFlag};
        }

        return basicSyncCommonDao.selectList(sql, args, SyncPerson.class);
    }
}
