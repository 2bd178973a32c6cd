package com.pelvevan.database.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Base of every Hibernate entity: the id (declared by the subclasses) and a uuid set on creation.
 */
@MappedSuperclass
public abstract class BasePersistentEntity implements Serializable {

	@Column(length = 64)
	private String uuid;

	public abstract Long getId();

	public abstract void setId(Long id);

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
