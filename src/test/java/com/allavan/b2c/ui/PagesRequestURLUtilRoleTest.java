package com.allavan.b2c.ui;

import static org.junit.Assert.assertEquals;

import com.allavan.accounts.data.User;

import org.junit.Test;

public class PagesRequestURLUtilRoleTest {

	@Test
	public void baseUrlFollowsTheUsersRole() {
		User reseller = new User();
		reseller.m_role = User.ROLE_RESELLER;
		User corporate = new User();
		corporate.m_role = User.ROLE_CORPORATE_USER;
		assertEquals("https://www.resellers.example/", PagesRequestURLUtil.getBaseURLByRole(reseller.getRole()));
		assertEquals("https://corp.bookings.example/", PagesRequestURLUtil.getBaseURLByRole(corporate.getRole()));
		assertEquals("https://www.bookings.example/", PagesRequestURLUtil.getBaseURLByRole(new User().getRole()));
	}
}
