CREATE TABLE IF NOT EXISTS t_sync_record (
  id varchar(64) NOT NULL,
  last_update_time bigint(20) DEFAULT NULL,
  create_time bigint(20) DEFAULT NULL,
  type varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sync_record_type (type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='同步记录表';
