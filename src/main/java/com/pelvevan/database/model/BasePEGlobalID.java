/*
 * Gives subclasses a Long id that Hibernate's seqhilo generator draws from the database sequence
 * global_id_hilo_sequence, which every entity extending this class shares.
 */
package com.pelvevan.database.model;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Entity whose id comes from the shared global_id_hilo_sequence.
 */
@MappedSuperclass
public abstract class BasePEGlobalID extends BasePersistentEntity {

	/**
	 * With max_lo 5, each sequence fetch yields a small block of ids computed in memory. The field
	 * stays null until Hibernate assigns it on save.
	 */
	@Id
	@GeneratedValue(generator = "globalidseq")
	@GenericGenerator(name = "globalidseq", strategy = "seqhilo", parameters = {
			@Parameter(name = "max_lo", value = "5"), @Parameter(name = "sequence", value = "global_id_hilo_sequence") })
	protected Long id;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}
}
