/*
 * Validates account beans before conversion and throws, at the first failing check, a
 * SuperException that Convertor.convertException builds from a numeric error code. checkOrganize
 * applies the field rules for the registration type, then the rules for the operator type, then
 * the legal area check. checkPerson checks mobile, name, id number and area in turn. Checks stop
 * at the first failure, so their order decides which code a caller sees when several fields are
 * missing.
 */
package com.valvotra.esign.sdk.tech.impl.checker;

import com.valvotra.esign.sdk.tech.bean.OrganizeBean;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;

import esign.utils.StringUtil;
import esign.utils.constant.type.OrganRegUserType;
import esign.utils.constant.type.PersonArea;
import esign.utils.exception.SuperException;

public abstract class Checker {


	public static void checkOrganize(OrganizeBean organ) throws SuperException {
		// Only MERGE takes the short check, while NORMAL, REGCODE and AUTO all fall to the default
		// branch.
		switch (organ.getRegType()) {
			case MERGE:
				checkOrganRegMerge(organ);
				break;
			default:
				checkOrganRegNormal(organ);
		}
		checkRegPerson(organ);

		if (null == PersonArea.getPersonArea(organ.getLegalArea())) {
			throw Convertor.convertException(1059);
		}
	}

	public static void checkPerson(PersonBean person) throws SuperException {
		// A null person gives 1026 before any field is read.
		if (null == person) {
			throw Convertor.convertException(1026);
		}

		if (StringUtil.isNull(person.getMobile())) {
			throw Convertor.convertException(1021);
		}

		if (StringUtil.isNull(person.getName())) {
			throw Convertor.convertException(1009);
		}

		if (StringUtil.isNull(person.getIdNo())) {
			throw Convertor.convertException(1011);
		}

		if (null == PersonArea.getPersonArea(person.getPersonArea())) {
			throw Convertor.convertException(1059);
		}

	}

	private static void checkOrganRegNormal(OrganizeBean organ) throws SuperException {
		if (StringUtil.isNull(organ.getMobile())) {
			throw Convertor.convertException(1021);
		}

		if (StringUtil.isNull(organ.getName())) {
			throw Convertor.convertException(1010);
		}

		// Fails only when both codes are empty, so a bean with only regCode set passes.
		if (StringUtil.isNull(organ.getOrganCode()) && StringUtil.isNull(organ.getRegCode())) {
			throw Convertor.convertException(1012);
		}


		if (StringUtil.isNull(organ.getAgentName())) {
			throw Convertor.convertException(1066);
		}

		if (StringUtil.isNull(organ.getAgentIdNo())) {
			throw Convertor.convertException(1067);
		}

		if (StringUtil.isNull(organ.getLegalName())) {
			throw Convertor.convertException(1063);
		}

		if (StringUtil.isNull(organ.getLegalIdNo())) {
			throw Convertor.convertException(1064);
		}

	}

	private static void checkOrganRegMerge(OrganizeBean organ) throws SuperException {
		if (StringUtil.isNull(organ.getOrganCode())) {
			throw Convertor.convertException(1012);
		}
	}

	private static void checkRegPerson(OrganizeBean organ) throws SuperException {
		// Normal registration has already required the agent and legal fields, so these cases add
		// rules only for MERGE. An AGENT or LEGAL operator then needs that person's name and id,
		// and any other type needs nothing more.
		OrganRegUserType organRegUserType = OrganRegUserType.getType(organ.getUserType());
		if (null == organRegUserType) {
			throw Convertor.convertException(1048);
		}

		switch (organRegUserType) {
			case AGENT:
				if (StringUtil.isNull(organ.getAgentName())) {
					throw Convertor.convertException(1066);
				}
				if (StringUtil.isNull(organ.getAgentIdNo())) {
					throw Convertor.convertException(1067);
				}
				break;
			case LEGAL:
				if (StringUtil.isNull(organ.getLegalName())) {
					throw Convertor.convertException(1063);
				}

				if (StringUtil.isNull(organ.getLegalIdNo())) {
					throw Convertor.convertException(1064);
				}
				break;
			default:
				break;
		}
	}
}
