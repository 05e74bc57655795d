package com.jallenia.walke.ui.activity

import stubs.server.StubServer
import stubs.server.User
import unnamed.loginThroughStub

/** Logs a new user in through the backend stub and returns the stub's record of them, their day begun. */
fun stubUser(phone: String): User = StubServer.users.getValue(loginThroughStub(phone).userId).also(StubServer::freshDay)
