CREATE TABLE t_sync_app_address (
  id varchar(64) NOT NULL,
  app_id varchar(64) DEFAULT NULL,
  app_regionalism_code varchar(32) DEFAULT NULL,
  network_area_code varchar(32) DEFAULT NULL,
  app_url varchar(1024) DEFAULT NULL,
  app_proxy_url varchar(1024) DEFAULT NULL,
  update_time bigint(20) DEFAULT NULL,
  app_url_type varchar(16) DEFAULT NULL,
  app_url_num int(11) DEFAULT NULL,
  app_proxy_port varchar(16) DEFAULT NULL,
  status int(11) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sync_app_address_app (app_id, app_regionalism_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用代理地址信息表';
