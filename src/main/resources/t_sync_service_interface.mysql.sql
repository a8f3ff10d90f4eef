CREATE TABLE t_sync_service_interface (
  interface_id varchar(64) NOT NULL,
  interface_code varchar(64) DEFAULT NULL,
  interface_name varchar(255) DEFAULT NULL,
  interface_url varchar(1024) DEFAULT NULL,
  network_area_code varchar(32) DEFAULT NULL,
  regionalism_code varchar(32) DEFAULT NULL,
  version int(11) DEFAULT NULL,
  version_note varchar(1024) DEFAULT NULL,
  status int(11) DEFAULT NULL,
  create_time bigint(20) DEFAULT NULL,
  update_time bigint(20) DEFAULT NULL,
  service_id varchar(64) DEFAULT NULL,
  service_name varchar(255) DEFAULT NULL,
  public_key text,
  service_type varchar(32) DEFAULT NULL,
  PRIMARY KEY (interface_id),
  KEY idx_sync_service_interface_code (regionalism_code, interface_code, network_area_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='全国服务接口信息表';
