测试
广告
fool
qzxv
12345
