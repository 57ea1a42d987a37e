/*
 * Maps caller-facing person and organization parameter objects onto the nested account models used
 * for account creation and account update. Each public convert overload first gets a fresh empty
 * account from a private helper. It then attaches one nested Person or Organize object filled from
 * the input. Creation copies the identity fields, while update copies only the account id and the
 * name.
 */
package com.valvotra.esign.paas.tech.common;

import com.valvotra.esign.paas.tech.bean.bean.AccountBean;
import com.valvotra.esign.paas.tech.bean.model.AccountAddModel;
import com.valvotra.esign.paas.tech.bean.model.AccountUpdateModel;
import com.valvotra.esign.paas.tech.bean.request.OrganizeParam;
import com.valvotra.esign.paas.tech.bean.request.PersonParam;
import com.valvotra.esign.paas.tech.bean.request.UpdateOrganizeParam;
import com.valvotra.esign.paas.tech.bean.request.UpdatePersonParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Convertor {

    private static final Logger log = LoggerFactory.getLogger(Convertor.class);

    public static AccountAddModel.Account convert(PersonParam input) {
        AccountAddModel.Account account = convertAccount(input);
        AccountAddModel.Person person = new AccountAddModel.Person();
        person.setIdNo(input.getIdNo());
        person.setName(input.getName());
        // The person area is taken from the id-number type's type() result, so a null id-number
        // type throws NullPointerException before the account is returned.
        person.setPersonArea(input.getIdNoType().type());
        account.setPerson(person);
        return account;
    }

    public static AccountAddModel.Account convert(OrganizeParam input) {
        AccountAddModel.Account account = convertAccount(input);
        AccountAddModel.Organize organize = new AccountAddModel.Organize();
        organize.setName(input.getName());
        organize.setOrganCode(input.getOrgCode());
        // The license type comes from the registration type's val(), so a null registration type
        // throws here.
        organize.setLicenseType(input.getRegType().val());
        account.setOrgan(organize);
        return account;
    }

    public static AccountUpdateModel.Account convert(UpdatePersonParam input) {
        AccountUpdateModel.Account account = convertUpdateAccount(input);
        // Update requests carry the account id as the account UID, which identifies the target
        // account; the nested person only gets a name.
        account.setAccountUid(input.getAccountId());
        AccountUpdateModel.Person person = new AccountUpdateModel.Person();
        person.setName(input.getName());
        account.setPerson(person);
        return account;
    }

    public static AccountUpdateModel.Account convert(UpdateOrganizeParam input) {
        AccountUpdateModel.Account account = convertUpdateAccount(input);
        // As with persons, the account id becomes the UID and only the organization name is set on
        // the nested Organize.
        account.setAccountUid(input.getAccountId());
        AccountUpdateModel.Organize organize = new AccountUpdateModel.Organize();
        organize.setName(input.getName());
        account.setOrgan(organize);
        return account;
    }

    /**
     * Accepts the shared AccountBean supertype so that both person and organization parameters can
     * be passed, and returns a new empty creation account for the caller to fill.
     */
    private static AccountAddModel.Account convertAccount(AccountBean input) {
        AccountAddModel.Account account = new AccountAddModel.Account();
        return account;
    }

    /**
     * This is the update-side counterpart of convertAccount and returns a new empty update
     * account.
     */
    private static AccountUpdateModel.Account convertUpdateAccount(AccountBean input) {
        AccountUpdateModel.Account account = new AccountUpdateModel.Account();
        return account;
    }
}
