CREATE TABLE t_sync_business_type (
  code varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  status int(11) DEFAULT NULL,
  create_time bigint(20) DEFAULT NULL,
  update_time bigint(20) DEFAULT NULL,
  PRIMARY KEY (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='资源业务类型信息表';
