/*
 * Holds one synced resource record: its identifiers, network and regional codes, type codes,
 * interface address, authorization fields, status, timestamps, and owner and approver identifiers.
 * Most code fields have a matching *Name String field, and the class keeps no link between the
 * two. It has only getters and setters with no checks. Unlike AppAddressBean it does not implement
 * Serializable, so Java object serialization of an instance throws NotSerializableException.
 */
package com.ralvalor.sync.bean;

public class SyncResource {
    /**
     * Deletion here is 0, while AppAddressBean uses 3 for deletion, so the two sets of status
     * constants cannot be mixed. Compare with equals, since status is a boxed Integer; a null
     * status matches neither constant.
     */
    public static final Integer STATUS_NORMAL = 1;
    public static final Integer STATUS_DELETE = 0;
    /**
     * id and resourceId are separate strings, and nothing here derives one from the other.
     */
    private String id ;
    private String resourceId ;
    /**
     * Integer here, while AppAddressBean and SmcsPlatformUtil.getNetWorkCode carry network codes
     * as Strings. Converting with Integer.parseInt fails with NumberFormatException on the "" that
     * getNetWorkCode returns when nothing is configured.
     */
    private Integer networkAreaCode;//网络code，资源服务冗余
    private Integer resourceType ; //资源类型，0普通资源，1安全资源
    /**
     * This field and resourceOperatorType each hold several values in one string, so a value such
     * as "POST,GET" must be split on commas before testing for a single entry.
     */
    private String resourceServiceType ; //资源服务类型，多个值逗号分隔
    private String resourceOperatorType ; //资源操作类型，POST,GET,PUT,DELETE，多个值逗号分隔
    private String resourceInterfaceType ; //资源接口类型，REST、SOAP、WEBSOCKET
    private String resourceInterfaceAddress ; //资源接口地址，不代协议
    private String powerType ; //授权类型，0654等
    private String regionalismCode ; //该资源所属区域，YE21,YE0101等
    private String resourceName ; //名称
    private String resourceDescription ; //描述
    private Integer status; //1表示正常，0表示删除
    private String publishScope ; //全选码
    private Long registerTime ; //注册时间，由资源服务生成
    private Long updateTime ; //更新时间，外部提供
    private String depCode ; //机构授权码
    private String ownerIdentifier; // 所有人pid = userAccount + appCode
    private String approverIdentifier; // 审核人pid = userAccount + appCode
    private Long approveTime;  // 审核时间

    /**
     * From here on, each field is the name counterpart of a code field above. Setting a code
     * leaves its name untouched, so the two can disagree until a caller sets both.
     */
    private String networkAreaName;
    private String resourceTypeName; //资源类型，0普通资源，1安全资源
    private String resourceServiceTypeName; //资源服务类型，多个值逗号分隔
    private String resourceOperatorTypeName; //资源操作类型，POST,GET,PUT,DELETE，多个值逗号分隔
    private String resourceInterfaceTypeName; //资源接口类型，REST、SOAP、WEBSOCKET
    private String powerTypeName; //授权类型，0654等
    private String regionalismName; //该资源所属区域，YE21,YE0101等
    private String depName;
    private String publishScopeName;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getNetworkAreaCode() {
        return networkAreaCode;
    }

    /**
     * Accepts null, which the boxed type allows; unboxing a null from getNetworkAreaCode into an
     * int throws NullPointerException, so readers must check first.
     */
    public void setNetworkAreaCode(Integer networkAreaCode) {
        this.networkAreaCode = networkAreaCode;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceServiceType() {
        return resourceServiceType;
    }

    public void setResourceServiceType(String resourceServiceType) {
        this.resourceServiceType = resourceServiceType;
    }

    public String getResourceOperatorType() {
        return resourceOperatorType;
    }

    public void setResourceOperatorType(String resourceOperatorType) {
        this.resourceOperatorType = resourceOperatorType;
    }

    public String getResourceInterfaceType() {
        return resourceInterfaceType;
    }

    public void setResourceInterfaceType(String resourceInterfaceType) {
        this.resourceInterfaceType = resourceInterfaceType;
    }

    public String getResourceInterfaceAddress() {
        return resourceInterfaceAddress;
    }

    public void setResourceInterfaceAddress(String resourceInterfaceAddress) {
        this.resourceInterfaceAddress = resourceInterfaceAddress;
    }

    public String getPowerType() {
        return powerType;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }

    public String getRegionalismCode() {
        return regionalismCode;
    }

    public void setRegionalismCode(String regionalismCode) {
        this.regionalismCode = regionalismCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceDescription() {
        return resourceDescription;
    }

    public void setResourceDescription(String resourceDescription) {
        this.resourceDescription = resourceDescription;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Any Integer, including null, is stored as given; nothing limits it to STATUS_NORMAL or
     * STATUS_DELETE.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPublishScope() {
        return publishScope;
    }

    public void setPublishScope(String publishScope) {
        this.publishScope = publishScope;
    }

    /**
     * registerTime and updateTime are both nullable Longs, and this class does not fix their time
     * unit.
     */
    public Long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(Long registerTime) {
        this.registerTime = registerTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getOwnerIdentifier() {
        return ownerIdentifier;
    }

    public void setOwnerIdentifier(String ownerIdentifier) {
        this.ownerIdentifier = ownerIdentifier;
    }

    public String getNetworkAreaName() {
        return networkAreaName;
    }

    public void setNetworkAreaName(String networkAreaName) {
        this.networkAreaName = networkAreaName;
    }

    public String getResourceTypeName() {
        return resourceTypeName;
    }

    public void setResourceTypeName(String resourceTypeName) {
        this.resourceTypeName = resourceTypeName;
    }

    public String getResourceServiceTypeName() {
        return resourceServiceTypeName;
    }

    public void setResourceServiceTypeName(String resourceServiceTypeName) {
        this.resourceServiceTypeName = resourceServiceTypeName;
    }

    public String getResourceOperatorTypeName() {
        return resourceOperatorTypeName;
    }

    public void setResourceOperatorTypeName(String resourceOperatorTypeName) {
        this.resourceOperatorTypeName = resourceOperatorTypeName;
    }

    public String getResourceInterfaceTypeName() {
        return resourceInterfaceTypeName;
    }

    public void setResourceInterfaceTypeName(String resourceInterfaceTypeName) {
        this.resourceInterfaceTypeName = resourceInterfaceTypeName;
    }

    public String getPowerTypeName() {
        return powerTypeName;
    }

    public void setPowerTypeName(String powerTypeName) {
        this.powerTypeName = powerTypeName;
    }

    public String getRegionalismName() {
        return regionalismName;
    }

    public void setRegionalismName(String regionalismName) {
        this.regionalismName = regionalismName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getPublishScopeName() {
        return publishScopeName;
    }

    public void setPublishScopeName(String publishScopeName) {
        this.publishScopeName = publishScopeName;
    }


    /**
     * approverIdentifier and approveTime are set independently, so one may be present without the
     * other.
     */
    public String getApproverIdentifier() {
        return approverIdentifier;
    }

    public void setApproverIdentifier(String approverIdentifier) {
        this.approverIdentifier = approverIdentifier;
    }

    public Long getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Long approveTime) {
        this.approveTime = approveTime;
    }
}
