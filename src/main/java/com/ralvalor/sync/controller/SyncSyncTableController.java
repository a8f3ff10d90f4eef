/*
 * Serves HTTP endpoints that let a sync client page through app, resource, person, department,
 * region-code, business-type, interface and relation tables, and list, add, edit or delete app
 * proxy address entries. Each handler reads the whole request body as UTF-8 JSON, parses it into a
 * request bean, builds a Page from its pageNo and pageSize, and passes the filters plus that Page
 * to a DAO; the same Page object is then returned as the data, so the DAO fills it in place. Any
 * exception inside a handler's try is logged and turned into code -1 with a fixed message. Every
 * handler then writes its reply through the inherited writeAndFlushResponse with a freshly
 * generated messageId. The only shared state is the injected DAOs and the logger; nothing per
 * request is kept in fields.
 */
package com.ralvalor.sync.controller;

import com.alibaba.fastjson.JSON;
import com.ralvalor.common.BaseController;
import com.ralvalor.sync.bean.AppAddressWhiteBean;
import com.ralvalor.sync.bean.common.Page;
import com.ralvalor.sync.bean.common.PageReqBean;
import com.ralvalor.sync.dao.AppAddressSyncDao;
import com.ralvalor.sync.dao.AppAddressWhiteSyncDao;
import com.ralvalor.sync.dao.AppResourceSyncDao;
import com.ralvalor.sync.dao.AppSyncDao;
import com.ralvalor.sync.dao.CcmSyncDao;
import com.ralvalor.sync.dao.DeviceNetworkGroupSyncDao;
import com.ralvalor.sync.dao.PamsSyncDao;
import com.ralvalor.sync.dao.PersonAppSyncDao;
import com.ralvalor.sync.dao.PersonDeviceSyncDao;
import com.ralvalor.sync.dao.ResourceSyncDao;
import com.ralvalor.sync.exception.RoamException;
import com.ralvalor.sync.util.IdGeneratorUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Spring MVC controller whose handlers return void because they write the response body themselves
 * through the base class. Each mapping lists the path with and without the .do suffix, so both
 * forms reach the same method.
 */
@Controller
public class SyncSyncTableController extends BaseController {
    /**
     * Debug output includes the full request body and the serialized reply. It is guarded by
     * isDebugEnabled so the page is not turned into JSON when debug logging is off.
     */
    private static final Logger logger = LoggerFactory.getLogger(SyncSyncTableController.class);

    /**
     * The DAOs are field-injected by Spring and must be set before any handler runs. pamsSyncDao
     * backs both the person and department lists, and ccmSyncDao backs three endpoints: region
     * codes, business types and interfaces.
     */
    @Autowired
    private AppSyncDao appSyncDao;

    @Autowired
    private ResourceSyncDao resourceSyncDao;

    @Autowired
    private PamsSyncDao pamsSyncDao;

    @Autowired
    private CcmSyncDao ccmSyncDao;

    @Autowired
    private PersonAppSyncDao personAppSyncDao;

    @Autowired
    private PersonDeviceSyncDao personDeviceSyncDao;

    @Autowired
    private AppResourceSyncDao appResourceSyncDao;

    @Autowired
    private AppAddressSyncDao appAddressSyncDao;

    @Autowired
    private DeviceNetworkGroupSyncDao deviceNetworkGroupSyncDao;

    @Autowired
    private AppAddressWhiteSyncDao appAddressWhiteSyncDao;

    /**
     * Returns one page of the app table, filtered by the updateTime carried in the body. For
     * example, a body with pageNo 2 and pageSize 50 builds a Page(2, 50), which appSyncDao fills
     * and which becomes the reply's data.
     */
    @RequestMapping(value = {"/admin/v1/sync/querySyncApp.do","/admin/v1/sync/querySyncApp"})
    public void querySyncApp(HttpServletRequest request, HttpServletResponse response){
        // Defaults assume success. Only the catch block changes code to -1, so a handler that
        // finishes its try without an exception reports 0 and 成功.
        int code = 0;
        String message = "成功";
        // The id is generated before the body is read, so failed requests also get a messageId in
        // their reply.
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            // Reads the entire stream as UTF-8. If parsing yields no bean, the call on pageReqBean
            // below throws, and that exception is caught and reported as a failure.
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询应用列表>>>【{}】", json);
            }
            PageReqBean pageReqBean = JSON.parseObject(json, PageReqBean.class);
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            // The DAO's return value is not used; results reach the caller only through the
            // mutated Page. data is assigned only after this call returns, so on any failure the
            // reply carries null data.
            appSyncDao.querySyncAppList(pageReqBean.getUpdateTime(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询应用列表失败",e);
            code = -1;
            message = "查询应用列表失败";
        }
        if (logger.isDebugEnabled()) {
            // Serializes data only when it is non-null, which avoids writing the text "null"
            // through toJSONString on the failure path.
            logger.debug("查询应用列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        // Runs after the try/catch, so the client gets a reply on both success and failure.
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * Same flow as querySyncApp: resourceSyncDao pages the resource table using the body's
     * updateTime filter.
     */
    @RequestMapping(value = {"/admin/v1/sync/querySyncResource.do","/admin/v1/sync/querySyncResource"})
    public void querySyncResource(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询资源列表>>>【{}】", json);
            }
            PageReqBean pageReqBean = JSON.parseObject(json, PageReqBean.class);
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            resourceSyncDao.querySyncResourceList(pageReqBean.getUpdateTime(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询资源列表失败",e);
            code = -1;
            message = "查询资源列表失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("查询资源列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * Same flow as the other list handlers: pamsSyncDao pages the person list by updateTime.
     */
    @RequestMapping(value = {"/admin/v1/sync/querySyncPerson.do","/admin/v1/sync/querySyncPerson"})
    public void querySyncPerson(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询人员列表>>>【{}】", json);
            }
            PageReqBean pageReqBean = JSON.parseObject(json, PageReqBean.class);
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            pamsSyncDao.querySyncPersonList(pageReqBean.getUpdateTime(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询人员列表失败",e);
            code = -1;
            message = "查询人员列表失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("查询人员列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * Uses the same pamsSyncDao as querySyncPerson but calls its department-list query.
     */
    @RequestMapping(value = {"/admin/v1/sync/querySyncDept.do","/admin/v1/sync/querySyncDept"})
    public void querySyncDept(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询单位列表>>>【{}】", json);
            }
            PageReqBean pageReqBean = JSON.parseObject(json, PageReqBean.class);
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            pamsSyncDao.querySyncDeptList(pageReqBean.getUpdateTime(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询单位列表失败",e);
            code = -1;
            message = "查询单位列表失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("查询单位列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * ccmSyncDao pages the region-code list, filtered by updateTime.
     */
    @RequestMapping(value = {"/admin/v1/sync/querySyncRegionalism.do","/admin/v1/sync/querySyncRegionalism"})
    public void querySyncRegionalism(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询ccm行政区划编码列表>>>【{}】", json);
            }
            PageReqBean pageReqBean = JSON.parseObject(json, PageReqBean.class);
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            ccmSyncDao.querySyncRegionalismList(pageReqBean.getUpdateTime(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询ccm行政区划编码列表失败",e);
            code = -1;
            message = "查询ccm行政区划编码列表失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("查询ccm行政区划编码列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * ccmSyncDao pages the business-type list, filtered by updateTime.
     */
    @RequestMapping(value = {"/admin/v1/sync/querySyncBusinessType.do","/admin/v1/sync/querySyncBusinessType"})
    public void querySyncBusinessType(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询ccm业务类型列表>>>【{}】", json);
            }
            PageReqBean pageReqBean = JSON.parseObject(json, PageReqBean.class);
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            ccmSyncDao.querySyncBusinessTypeList(pageReqBean.getUpdateTime(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询ccm业务类型列表失败",e);
            code = -1;
            message = "查询ccm业务类型列表失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("查询ccm业务类型列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * ccmSyncDao pages the interface list, filtered by updateTime.
     */
    @RequestMapping(value = {"/admin/v1/sync/querySyncInterface.do","/admin/v1/sync/querySyncInterface"})
    public void querySyncInterface(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询ccm接口列表>>>【{}】", json);
            }
            PageReqBean pageReqBean = JSON.parseObject(json, PageReqBean.class);
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            ccmSyncDao.querySyncInterfaceList(pageReqBean.getUpdateTime(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询ccm接口列表失败",e);
            code = -1;
            message = "查询ccm接口列表失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("查询ccm接口列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * Unlike the updateTime-based handlers, this one scopes the query to a single app: appId and
     * appRegionalismCode from the body are passed together, and updateTime is not used.
     */
    @RequestMapping(value = {"/admin/v1/sync/queryPersonAppByAppId.do","/admin/v1/sync/queryPersonAppByAppId"})
    public void queryPersonAppByAppId(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询人员与应用权限关系列表>>>【{}】", json);
            }
            PageReqBean pageReqBean = JSON.parseObject(json, PageReqBean.class);
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            // Both the app id and its region code go to the DAO along with the Page, which it
            // fills.
            personAppSyncDao.queryPersonAppByAppId(pageReqBean.getAppId(),pageReqBean.getAppRegionalismCode(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询人员与应用权限列表失败",e);
            code = -1;
            message = "查询人员与应用权限列表失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("查询人员与应用权限关系列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * Pages the app-to-resource relation rows for the app named by appId and appRegionalismCode,
     * following the same pattern as queryPersonAppByAppId.
     */
    @RequestMapping(value = {"/admin/v1/sync/queryAppResourceByAppId.do","/admin/v1/sync/queryAppResourceByAppId"})
    public void queryAppResourceByAppId(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询应用与资源权限关系列表>>>【{}】", json);
            }
            PageReqBean pageReqBean = JSON.parseObject(json, PageReqBean.class);
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            appResourceSyncDao.queryAppResourceByAppId(pageReqBean.getAppId(),pageReqBean.getAppRegionalismCode(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询应用与资源权限关系列表失败",e);
            code = -1;
            message = "查询应用与资源权限关系列表失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("查询设备与网络权限关系列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * Pages device-to-network-group relation rows through deviceNetworkGroupSyncDao, filtered by
     * updateTime.
     */
    @RequestMapping(value = {"/admin/v1/sync/queryDeviceNetwork.do","/admin/v1/sync/queryDeviceNetwork"})
    public void queryDeviceNetwork(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询设备与网络权限关系列表>>>【{}】", json);
            }
            PageReqBean pageReqBean = JSON.parseObject(json, PageReqBean.class);
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            deviceNetworkGroupSyncDao.queryDeviceNetworkGroupList(pageReqBean.getUpdateTime(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询设备与网络权限关系列表失败",e);
            code = -1;
            message = "查询设备与网络权限关系列表失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("查询设备与网络权限关系列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * Served under the /public/sync path. Unlike the other list handlers, it accepts an empty body
     * and can filter by status, proxyType and url as well as updateTime.
     */
    @RequestMapping(value = {"/admin/v1/public/sync/queryAppAddressWhiteList.do","/admin/v1/public/sync/queryAppAddressWhiteList"})
    public void queryAppAddressWhiteList(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("查询应用代理地址名单列表>>>【{}】", json);
            }
            // Starts from a default bean so that an empty body still produces a Page with the
            // bean's default pageNo and pageSize, instead of failing on a null parse result. For
            // example, an empty body uses the defaults, while a body of {} is parsed and yields
            // its own field values.
            PageReqBean pageReqBean = new PageReqBean();
            if(!StringUtils.isEmpty(json)){
                pageReqBean = JSON.parseObject(json, PageReqBean.class);
            }
            Page page = new Page(pageReqBean.getPageNo(), pageReqBean.getPageSize());
            // All four filters are passed as given, including values the body left unset.
            appAddressWhiteSyncDao.queryAppAddressWhiteList(pageReqBean.getUpdateTime(), pageReqBean.getStatus(),pageReqBean.getProxyType(),pageReqBean.getUrl(), page);
            data = page;
        }catch (Exception e) {
            logger.error("查询应用代理地址名单列表失败",e);
            code = -1;
            message = "查询应用代理地址白名单失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("查询应用代理地址名单列表<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }


    /**
     * Handles deletion of an address entry identified by the JSON body. An empty body is rejected
     * without touching the DAO.
     */
    @RequestMapping(value = {"/admin/v1/public/sync/deleteAppAddressWhite.do","/admin/v1/public/sync/deleteAppAddressWhite"})
    public void deleteAppAddressWhite(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("删除应用代理地址>>>【{}】", json);
            }
            if(!StringUtils.isEmpty(json)){
                // Deletion only marks the entry's status as deleted
                AppAddressWhiteBean appAddressWhiteBean = JSON.parseObject(json,AppAddressWhiteBean.class);
                // The status from the body is overwritten, so a client cannot choose another value
                // through this endpoint. updateTime is set to the current epoch milliseconds.
                appAddressWhiteBean.setStatus(AppAddressWhiteBean.status_delete_2);
                appAddressWhiteBean.setUpdateTime(System.currentTimeMillis());
                // The DAO receives the whole parsed bean. Which fields it uses to match the row
                // depends on the DAO.
                appAddressWhiteSyncDao.updateAppAddressWhiteStatus(appAddressWhiteBean);
            }else{
                // This rejection sets the failure code directly rather than throwing, so nothing
                // is logged at error level for an empty body.
                code = -1;
                message="删除应用代理地址名单失败";
            }
        }catch (Exception e) {
            logger.error("删除应用代理地址名单失败",e);
            code = -1;
            message = "删除应用代理地址名单失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("删除应用代理地址名单<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

    /**
     * Handles both insert and update, and is mapped to the updateAppAddressWhite paths. A blank id
     * means insert and a non-blank id means update. An empty body, or one that parses to null,
     * skips both branches and reports code 0.
     */
    @RequestMapping(value = {"/admin/v1/public/sync/updateAppAddressWhite.do","/admin/v1/public/sync/updateAppAddressWhite"})
    public void saveAppAddressWhite(HttpServletRequest request, HttpServletResponse response){
        int code = 0;
        String message = "成功";
        String messageId = IdGeneratorUtil.nextIdStr();
        Object data = null;
        try{
            String json = IOUtils.toString(request.getInputStream(),"utf-8");
            if (logger.isDebugEnabled()) {
                logger.debug("新增/更新代理地址>>>【{}】", json);
            }
            AppAddressWhiteBean appAddressWhiteBean = null;
            if(!StringUtils.isEmpty(json)){
                appAddressWhiteBean = JSON.parseObject(json,AppAddressWhiteBean.class);
                if(null != appAddressWhiteBean){
                    if(StringUtils.isEmpty(appAddressWhiteBean.getId())){
                        // A new entry may carry several comma-separated URLs; each is saved as its own record
                        String url = appAddressWhiteBean.getUrl();
                        // For example, a url of "u1,u2" gives two iterations. Each one saves the
                        // same bean with a new id, status_grant_1, one url and a new timestamp,
                        // producing two records. A url without a comma gives one record. A missing
                        // url makes split throw, which is reported as 操作失败.
                        String[] aryUrl = url.split(",");
                        for(String s:aryUrl){
                            // Because one bean instance is reused across iterations, the id, url
                            // and updateTime must be reset on every pass before saving; otherwise
                            // records would share an id.
                            appAddressWhiteBean.setId(IdGeneratorUtil.nextIdStr());
                            appAddressWhiteBean.setStatus(AppAddressWhiteBean.status_grant_1);
                            appAddressWhiteBean.setUrl(s);
                            appAddressWhiteBean.setUpdateTime(System.currentTimeMillis());
                            appAddressWhiteSyncDao.saveAppAddressWhite(appAddressWhiteBean);
                        }
                    }else{
                        appAddressWhiteBean.setUpdateTime(System.currentTimeMillis());
                        // The update path reloads the stored row and copies onto it only url,
                        // urlType and a new updateTime. Any other fields in the body, such as
                        // status, are ignored.
                        AppAddressWhiteBean storedAppAddressWhiteBean = appAddressWhiteSyncDao.queryAppAddressWhiteBeanById(appAddressWhiteBean.getId());
                        if(null != storedAppAddressWhiteBean){
                            storedAppAddressWhiteBean.setUpdateTime(System.currentTimeMillis());
                            storedAppAddressWhiteBean.setUrl(appAddressWhiteBean.getUrl());
                            storedAppAddressWhiteBean.setUrlType(appAddressWhiteBean.getUrlType());
                            appAddressWhiteSyncDao.updateAppAddressWhite(storedAppAddressWhiteBean);
                        }else{
                            // The RoamException for an unknown id is caught just below, so the
                            // client sees code -1 and 操作失败, not the exception's own text.
                            throw new RoamException(-1,"更新代理地址失败");
                        }
                    }
                }
            }
        }catch (Exception e) {
            // Insert and update failures share this one generic message. The specific cause
            // appears only in the error log.
            logger.error("操作失败",e);
            code = -1;
            message = "操作失败";
        }
        if (logger.isDebugEnabled()) {
            logger.debug("新增/更新代理地址<<<code:【{}】,message:【{}】,data:【{}】",code,message,null!= data?JSON.toJSONString(data):null);
        }
        super.writeAndFlushResponse(response, code, messageId, message, data);
    }

}
