CREATE TABLE t_sync_regionalism (
  code varchar(32) NOT NULL,
  name varchar(255) DEFAULT NULL,
  parent_code varchar(32) DEFAULT NULL,
  short_name varchar(64) DEFAULT NULL,
  status int(11) DEFAULT NULL,
  create_time bigint(20) DEFAULT NULL,
  update_time bigint(20) DEFAULT NULL,
  PRIMARY KEY (code),
  KEY idx_sync_regionalism_time (update_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='全国行政区划信息表';
