CREATE TABLE t_sync_service (
  service_id varchar(64) NOT NULL,
  service_name varchar(255) DEFAULT NULL,
  service_type varchar(32) DEFAULT NULL,
  regionalism_code varchar(32) DEFAULT NULL,
  status int(11) DEFAULT NULL,
  create_time bigint(20) DEFAULT NULL,
  update_time bigint(20) DEFAULT NULL,
  PRIMARY KEY (service_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='全国服务平台信息表';
