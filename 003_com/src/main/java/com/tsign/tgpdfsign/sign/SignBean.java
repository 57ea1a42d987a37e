package com.tsign.tgpdfsign.sign;

public class SignBean {
}
