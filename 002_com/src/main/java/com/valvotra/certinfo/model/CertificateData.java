/*
 * Mutable bean for parsed certificate details: the whole subject and issue names with their
 * broken-out parts, the serial number, a validity Date pair, key usage, signature algorithm, hash,
 * public key and extension strings. Fields are package-private, so code in the same package can
 * set them directly without the setters. Nothing keeps the whole-name strings consistent with
 * their parts, or the extensions string with the per-extension fields. Every setter accepts any
 * value, null included. algorithm is the only field with a non-null starting value.
 */
package com.valvotra.certinfo.model;

import java.util.Date;

public class CertificateData
{
	public CertificateData()
	{
		// An explicit super() to Object, which has no effect beyond the implicit one.
		super();
		// algorithm reads "RSA" until setAlgorithm replaces it; no other field is preset.
		this.algorithm = "RSA";
	}
	String algorithm; 
	
	String version;

	/**
	 * Whole subject string, kept alongside the subject_ part fields with no link between them.
	 */
	String subject;
    String subject_cn;
    String subject_c;
    String subject_o;
    String subject_l;
    String subject_s;
    String subject_givenname;
    String subject_email;
    String subject_ou;
    /**
     * subject_phone has no issue_ counterpart; otherwise the issue_ group below mirrors these
     * fields one for one.
     */
    String subject_phone;

    /**
     * Held as text, so its format and base depend entirely on whoever sets it.
     */
    String serialNumber;

    /**
     * Whole issue name string, independent of the issue_ part fields in the same way as subject.
     */
    String issue;
    String issue_cn;
    String issue_c;
    String issue_o;
    String issue_l;
    String issue_s;
    String issue_givenname;
    String issue_email;
    String issue_ou;

    /**
     * Both Date fields hold the caller's object by reference, and Date is mutable, so later
     * changes to it show through the getters.
     */
    Date startTime;
    Date endTime;

    String keyusage;
    
    String signalg;

    String hash;

    String pubkey;

    /**
     * A single extensions string, separate from the ext_ fields that follow; setting one does not
     * fill the others.
     */
    String extensions;
    String ext_certificatepolicies;
    String ext_policymappings;
    String ext_basicconstraints;
    String ext_policyonstraints;
    String ext_extkeyusage;
    String ext_crldistributionpo;
    String ext_netscape_cert_type;
    String ext_cert_uniqueid;
    String ext_idedtifycardnumber;
    String ext_inurancenumber;
    String ext_icregistrationnumber;
    String ext_authoritykeyidentifier;
    
    
    /**
     * Two more ext_ fields, kept apart from the others but handled the same way.
     */
    String ext_organizationcode;
    String ext_taxationnumber;
    

    /**
     * Returns null until setExt_authoritykeyidentifier or direct field access fills it.
     */
    public String getExt_authoritykeyidentifier()
	{
		return ext_authoritykeyidentifier;
	}

	public void setExt_authoritykeyidentifier(String ext_authoritykeyidentifier)
	{
		this.ext_authoritykeyidentifier = ext_authoritykeyidentifier;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	/**
	 * Like every getter here, this returns the stored value unchanged, null if it was never set.
	 */
	public String getSubject_phone()
	{
		return subject_phone;
	}

	public void setSubject_phone(String subject_phone)
	{
		this.subject_phone = subject_phone;
	}

	public String getSubject_c()
	{
		return subject_c;
	}

	public void setSubject_c(String subject_c)
	{
		this.subject_c = subject_c;
	}

	public String getSubject_o()
	{
		return subject_o;
	}

	public void setSubject_o(String subject_o)
	{
		this.subject_o = subject_o;
	}

	public String getSubject_l()
	{
		return subject_l;
	}

	public void setSubject_l(String subject_l)
	{
		this.subject_l = subject_l;
	}

	public String getSubject_s()
	{
		return subject_s;
	}

	public void setSubject_s(String subject_s)
	{
		this.subject_s = subject_s;
	}

	public String getIssue_c()
	{
		return issue_c;
	}

	public void setIssue_c(String issue_c)
	{
		this.issue_c = issue_c;
	}

	public String getIssue_o()
	{
		return issue_o;
	}

	public void setIssue_o(String issue_o)
	{
		this.issue_o = issue_o;
	}

	public String getIssue_l()
	{
		return issue_l;
	}

	public void setIssue_l(String issue_l)
	{
		this.issue_l = issue_l;
	}

	public String getIssue_s()
	{
		return issue_s;
	}

	public void setIssue_s(String issue_s)
	{
		this.issue_s = issue_s;
	}

	public String getIssue_givenname()
	{
		return issue_givenname;
	}

	public void setIssue_givenname(String issue_givenname)
	{
		this.issue_givenname = issue_givenname;
	}

	public String getIssue_email()
	{
		return issue_email;
	}

	public void setIssue_email(String issue_email)
	{
		this.issue_email = issue_email;
	}

	public String getIssue_ou()
	{
		return issue_ou;
	}

	public void setIssue_ou(String issue_ou)
	{
		this.issue_ou = issue_ou;
	}

	/**
	 * keyusage is a single string, so any split into separate usages is left to callers.
	 */
	public String getKeyusage()
	{
		return keyusage;
	}

	public void setKeyusage(String keyusage)
	{
		this.keyusage = keyusage;
	}

	/**
	 * signalg is set independently of algorithm, so the two may disagree.
	 */
	public String getSignalg()
	{
		return signalg;
	}

	public void setSignalg(String signalg)
	{
		this.signalg = signalg;
	}

	/**
	 * The public key is held as a String, so its encoding depends on the setter's caller.
	 */
	public String getPubkey()
	{
		return pubkey;
	}

	public void setPubkey(String pubkey)
	{
		this.pubkey = pubkey;
	}

	public String getExtensions()
	{
		return extensions;
	}

	public void setExtensions(String extensions)
	{
		this.extensions = extensions;
	}

	public String getExt_certificatepolicies()
	{
		return ext_certificatepolicies;
	}

	public void setExt_certificatepolicies(String ext_certificatepolicies)
	{
		this.ext_certificatepolicies = ext_certificatepolicies;
	}

	public String getExt_policymappings()
	{
		return ext_policymappings;
	}

	public void setExt_policymappings(String ext_policymappings)
	{
		this.ext_policymappings = ext_policymappings;
	}

	public String getExt_basicconstraints()
	{
		return ext_basicconstraints;
	}

	public void setExt_basicconstraints(String ext_basicconstraints)
	{
		this.ext_basicconstraints = ext_basicconstraints;
	}

	/**
	 * Accessor names follow the field names exactly, so renaming a field means renaming its getter
	 * and setter too.
	 */
	public String getExt_policyonstraints()
	{
		return ext_policyonstraints;
	}

	public void setExt_policyonstraints(String ext_policyonstraints)
	{
		this.ext_policyonstraints = ext_policyonstraints;
	}

	public String getExt_extkeyusage()
	{
		return ext_extkeyusage;
	}

	public void setExt_extkeyusage(String ext_extkeyusage)
	{
		this.ext_extkeyusage = ext_extkeyusage;
	}

	public String getExt_crldistributionpo()
	{
		return ext_crldistributionpo;
	}

	public void setExt_crldistributionpo(String ext_crldistributionpo)
	{
		this.ext_crldistributionpo = ext_crldistributionpo;
	}

	public String getExt_netscape_cert_type()
	{
		return ext_netscape_cert_type;
	}

	public void setExt_netscape_cert_type(String ext_netscape_cert_type)
	{
		this.ext_netscape_cert_type = ext_netscape_cert_type;
	}

	public String getExt_cert_uniqueid()
	{
		return ext_cert_uniqueid;
	}

	public void setExt_cert_uniqueid(String ext_cert_uniqueid)
	{
		this.ext_cert_uniqueid = ext_cert_uniqueid;
	}

	public String getExt_idedtifycardnumber()
	{
		return ext_idedtifycardnumber;
	}

	public void setExt_idedtifycardnumber(String ext_idedtifycardnumber)
	{
		this.ext_idedtifycardnumber = ext_idedtifycardnumber;
	}

	public String getExt_inurancenumber()
	{
		return ext_inurancenumber;
	}

	public void setExt_inurancenumber(String ext_inurancenumber)
	{
		this.ext_inurancenumber = ext_inurancenumber;
	}

	public String getExt_icregistrationnumber()
	{
		return ext_icregistrationnumber;
	}

	public void setExt_icregistrationnumber(String ext_icregistrationnumber)
	{
		this.ext_icregistrationnumber = ext_icregistrationnumber;
	}

	public String getExt_organizationcode()
	{
		return ext_organizationcode;
	}

	public void setExt_organizationcode(String ext_organizationcode)
	{
		this.ext_organizationcode = ext_organizationcode;
	}

	public String getExt_taxationnumber()
	{
		return ext_taxationnumber;
	}

	public void setExt_taxationnumber(String ext_taxationnumber)
	{
		this.ext_taxationnumber = ext_taxationnumber;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getSubject_cn()
	{
		return subject_cn;
	}

	public void setSubject_cn(String subject_cn)
	{
		this.subject_cn = subject_cn;
	}

	public String getSubject_givenname()
	{
		return subject_givenname;
	}

	public void setSubject_givenname(String subject_givenname)
	{
		this.subject_givenname = subject_givenname;
	}

	public String getSubject_email()
	{
		return subject_email;
	}

	public void setSubject_email(String subject_email)
	{
		this.subject_email = subject_email;
	}

	public String getSubject_ou()
	{
		return subject_ou;
	}

	public void setSubject_ou(String subject_ou)
	{
		this.subject_ou = subject_ou;
	}

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public String getIssue()
	{
		return issue;
	}

	public void setIssue(String issue)
	{
		this.issue = issue;
	}

	public String getIssue_cn()
	{
		return issue_cn;
	}

	public void setIssue_cn(String issue_cn)
	{
		this.issue_cn = issue_cn;
	}

	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getStartTime()
	{
		return startTime;
	}

	/**
	 * Stores the given Date by reference; changing it afterwards changes this bean's start time.
	 */
	public void setStartTime(Date startTime)
	{
		this.startTime = startTime;
	}

	/**
	 * Same sharing as getStartTime.
	 */
	public Date getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}
  
	/**
	 * Returns "RSA" unless setAlgorithm has been called, even for certificates whose key is of
	 * another type.
	 */
	public String getAlgorithm()
	{
		return algorithm;
	}

	/**
	 * Overrides the "RSA" preset; null is accepted and then returned as is.
	 */
	public void setAlgorithm(String algorithm)
	{
		this.algorithm = algorithm;
	}
	
	/**
	 * hash is independent of signalg and of any other field.
	 */
	public String getHash() 
	{
		return hash;
	}

	/**
	 * Last setter; like the others it stores the value with no check or conversion.
	 */
	public void setHash(String hash)
	{
		this.hash = hash;
	}
	
}
