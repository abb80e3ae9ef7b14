package com.priletro.lab.user.model.result;

import com.priletro.lab.global.model.Result;

/**
 * Result of the registration; only its code is read.
 */
public class RegisterResult extends Result {
}
