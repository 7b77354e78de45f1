红包
免费
pig
zzyq
10086
