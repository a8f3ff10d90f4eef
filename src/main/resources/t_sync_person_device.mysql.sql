CREATE TABLE t_sync_person_device (
  person_device_id bigint(20) NOT NULL,
  person_id varchar(64) DEFAULT NULL,
  device_id varchar(64) DEFAULT NULL,
  PERSON_REGIONALISM_CODE varchar(32) DEFAULT NULL,
  create_time bigint(20) DEFAULT NULL,
  status int(11) DEFAULT NULL,
  PRIMARY KEY (person_device_id),
  KEY idx_sync_person_device_person (person_id, device_id),
  KEY idx_sync_person_device_time (create_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='人员设备关系信息表';
