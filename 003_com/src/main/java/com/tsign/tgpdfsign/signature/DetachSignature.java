package com.tsign.tgpdfsign.signature;

public class DetachSignature {
}
