package com.tsign.tgpdfsign.signature;

public class Signature {
}
