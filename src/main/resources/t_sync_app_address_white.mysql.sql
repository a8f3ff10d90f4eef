CREATE TABLE t_sync_app_address_white (
  id varchar(64) NOT NULL,
  url varchar(1024) DEFAULT NULL,
  url_type varchar(16) DEFAULT NULL,
  proxy_type varchar(16) DEFAULT NULL,
  url_num int(11) DEFAULT NULL,
  update_time bigint(20) DEFAULT NULL,
  status int(11) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sync_app_address_white_time (update_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用地址白名单信息表';
