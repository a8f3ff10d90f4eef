CREATE TABLE t_sync_system_config (
  config_id varchar(64) NOT NULL,
  config_code varchar(64) DEFAULT NULL,
  config_name varchar(255) DEFAULT NULL,
  config_value text,
  config_desc varchar(512) DEFAULT NULL,
  parent_id varchar(64) DEFAULT NULL,
  update_time bigint(20) DEFAULT NULL,
  PRIMARY KEY (config_id),
  KEY idx_sync_system_config_code (config_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统配置表';
